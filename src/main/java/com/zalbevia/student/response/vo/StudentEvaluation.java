/*
 * Plain data holder for one student's evaluation result.
 */
package com.zalbevia.student.response.vo;

public class StudentEvaluation {

    public int id;
    public int studentId;
    /**
     * Boxed fields allow null when no teacher is assigned or no score has been given.
     */
    public Integer teacherId;
    public byte type;
    public String title;
    public Integer score;
    public String comment;
    public String coverUrl;
    public String detailUrl;
    public byte status;
    public long createTime;
    public Integer suggestScore;
    public Integer level;
    public Integer fullScore;
}
