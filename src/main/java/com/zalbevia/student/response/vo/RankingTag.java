package com.zalbevia.student.response.vo;

/**
 * A ranking tab: its name, the scope (2 school, 1 class) and the order it ranks by.
 */
public class RankingTag {

    public String name;
    public int scope;
    public int order;
}
