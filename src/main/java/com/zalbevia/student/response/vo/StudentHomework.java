package com.zalbevia.student.response.vo;

import java.util.List;

/**
 * A student's copy of a homework or exercise. status: 1 published, 2 finished, 3 judged (see
 * Answer STATUS_*). The boxed fields are null until set.
 */
public class StudentHomework {

    public int id;
    public int homeworkId;
    public String title;
    public byte type;
    public byte status;
    public boolean isExercise;
    public String coverUrl;

    public long publishTime;
    public Long deadlineTime;
    public long finishTime;

    public Integer score;
    public Integer suggestScore;
    public Integer fullScore;
    public Integer credit;
    public Byte medalType;

    public String comment;
    public MediaData audioCmtData; // 语音点评
    public boolean isRejected;
    public String rejectText;
    public MediaData audioRejData; // 语音驳回

    public int totalFinishedCount;
    public int totalPublishCount;
    public List<StudentHomeworkBrief> finishedStudentsRanking;
}
