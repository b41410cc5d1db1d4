package com.zalbevia.student.response.vo;

/**
 * Options of a homework: play 1 plays the questions on, translate 3 hides translations,
 * showOther 1 shows classmates' work.
 */
public class HwConfig {

    public int play;
    public int translate;
    public int showOther;
}
