package com.drarilia.chuangye.model;

/**
 * A forum post; images holds the picture addresses joined by commas.
 */
public class StateModel {
    public int id;
    public int user_id;
    public String content;
    public String images;
    public String created_at;
    public int like;
    public String nickname;
    public String user_image;
    public String status;
    public int is_like;
}
