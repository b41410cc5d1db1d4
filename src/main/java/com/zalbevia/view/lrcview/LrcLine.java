package com.zalbevia.view.lrcview;

/**
 * One line of lyrics: when it starts to be sung (milliseconds into the song), its words and their
 * translation (either may be empty).
 */
public class LrcLine {
    public final long time;
    public final String text;
    public final String translation;

    public LrcLine(long time, String text, String translation) {
        this.time = time;
        this.text = text;
        this.translation = translation;
    }
}
