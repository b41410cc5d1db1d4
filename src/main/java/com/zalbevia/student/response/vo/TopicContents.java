package com.zalbevia.student.response.vo;

import java.util.List;

/**
 * The contents of a content topic.
 */
public class TopicContents {

    public List<TopicContent> contents;
}
