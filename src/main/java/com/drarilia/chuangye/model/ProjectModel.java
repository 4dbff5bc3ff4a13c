package com.drarilia.chuangye.model;

/**
 * A start-up project as the server sends it (Gson fields). status: "0" under review, "1"
 * published, "2" refused; is_like and is_collect are 1 for the asking user.
 */
public class ProjectModel {
    public int id;
    public int user_id;
    public String project_name;
    public String industry;
    public String startup_funds;
    public String profit_ratio;
    public String phone_number;
    public String qq_number;
    public String wechat_number;
    public String project_image;
    public String project_details;
    public String created_at;
    public int view;
    public int like;
    public String nickname;
    public String user_image;
    public String status;
    public int is_like;
    public int is_collect;
}
