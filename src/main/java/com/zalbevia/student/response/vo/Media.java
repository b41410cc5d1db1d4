package com.zalbevia.student.response.vo;

import com.zalbevia.view.VideoView;

/**
 * What is playing: type 1 audio, type 2 the video in videoView.
 */
public class Media {

    public int type;
    public VideoView videoView;
}
