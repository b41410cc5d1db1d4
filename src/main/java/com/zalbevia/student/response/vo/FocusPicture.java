package com.zalbevia.student.response.vo;

/**
 * A banner picture on the book home page; type 2 opens webUrl.
 */
public class FocusPicture {

    public int type;
    public String imgUrl;
    public String webUrl;
}
