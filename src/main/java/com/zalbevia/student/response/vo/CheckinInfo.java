package com.zalbevia.student.response.vo;

/**
 * One day of the check-in calendar. dataType 0 is a day from the server; the client adds
 * weekday headers (1) and blank cells (2).
 */
public class CheckinInfo {

    public int dataType;
    public int day;
    public boolean isCheckin;
    public Medal medal; // 奖章日的奖章
    public String weekday;
}
