package com.zalbevia.student.response.vo;

/**
 * A news item, opened as a web page.
 */
public class News {

    public String title;
    public String imgUrl;
    public String webUrl;
    public Long createTime;
}
