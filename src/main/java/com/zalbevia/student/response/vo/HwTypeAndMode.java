package com.zalbevia.student.response.vo;

/**
 * One way to do a lesson: a homework type (see Homework TYPE_*) in a mode (MODE_*), with its
 * name and icon.
 */
public class HwTypeAndMode {

    public Byte type;
    public Byte mode;
    public String name;
    public String iconUrl;
}
