package com.zalbevia.student.response.vo;

/**
 * An announcement of the student's school.
 */
public class OrgAnnouncement {

    public String title;
    public String message;
    public long createTime;
}
