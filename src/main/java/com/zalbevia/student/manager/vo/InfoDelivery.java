package com.zalbevia.student.manager.vo;

/**
 * Profile fields handed between the profile screens; null when not given.
 */
public class InfoDelivery {

    public String name;
    public String alias;
    public Long birthday;
}
