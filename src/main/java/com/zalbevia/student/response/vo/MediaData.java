package com.zalbevia.student.response.vo;

/**
 * A media file and its length in milliseconds.
 */
public class MediaData {

    public String mediaUrl;
    public long length;
}
