package com.drarilia.chuangye.model;

/**
 * A label to filter projects by: an industry, a start-up fund or a profit ratio.
 */
public class LabelModel {
    public int id;
    public String name;
}
