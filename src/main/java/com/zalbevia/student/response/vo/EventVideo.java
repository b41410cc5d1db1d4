package com.zalbevia.student.response.vo;

import com.zalbevia.view.VideoView;

/**
 * Playback state handed from the video screen back to the screen that opened it.
 */
public class EventVideo {

    public long curPosition;
    public boolean isPlaying;
    public VideoView videoView;
}
