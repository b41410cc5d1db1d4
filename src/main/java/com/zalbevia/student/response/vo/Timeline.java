package com.zalbevia.student.response.vo;

/**
 * The part of a topic's media that belongs to a question, in milliseconds.
 */
public class Timeline {

    public int start;
    public int stop;
}
