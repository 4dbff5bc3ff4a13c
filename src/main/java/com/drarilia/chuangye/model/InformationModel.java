package com.drarilia.chuangye.model;

/**
 * A news article.
 */
public class InformationModel {
    public int id;
    public String title;
    public String image;
    public String content;
    public String created_at;
    public int view;
}
