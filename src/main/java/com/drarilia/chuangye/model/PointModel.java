package com.drarilia.chuangye.model;

/**
 * One entry of the points ledger; type "income" adds, any other type spends.
 */
public class PointModel {
    public int id;
    public int user_id;
    public int points;
    public String type;
    public String source;
    public String description;
    public String created_at;
}
