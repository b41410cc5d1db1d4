package com.zalbevia.student.response.vo;

/**
 * One piece of a content topic: type 1 text, 2 picture, 3 audio, 4 video.
 */
public class TopicContent {

    public int type;
    public String text;
    public String imageUrl;
    public String audioUrl;
    public String videoUrl;
}
