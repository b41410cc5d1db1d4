package com.zalbevia.student.response.vo;

/**
 * A school class; info is its display name.
 */
public class Clazz {

    public int id;
    public String info;
}
