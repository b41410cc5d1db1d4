package com.zalbevia.student.response.vo;

import java.util.ArrayList;

/**
 * A lesson of a book, with its topics when the book was asked for with them.
 */
public class Lesson {

    public int id;
    public String info;
    public String imgLandscapeUrl;
    public ArrayList<Topic> topics;
}
