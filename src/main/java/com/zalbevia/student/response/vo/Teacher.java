package com.zalbevia.student.response.vo;

/**
 * A teacher of the student's school; isChecked is the client's selection state.
 */
public class Teacher {

    public int id;
    public String name;
    public String alias;
    public Byte sex;
    public String portraitUrl;

    public boolean isChecked;
}
