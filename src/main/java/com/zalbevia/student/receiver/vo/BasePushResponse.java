/*
 * Payload parsed from a push's extra JSON. type holds one of the TYPE_ codes below, and the boxed
 * Integer fields can hold null.
 */
package com.zalbevia.student.receiver.vo;

public class BasePushResponse {
    public String alert;
    public int type;

    /**
     * False unless the parsed data sets it.
     */
    public boolean isValid = false;

    public Integer studentHwId;

    public int score;

    public int credit;

    public Integer medalType;

    /**
     * Values for type; there is no code 3 in this set.
     */
    public static final int TYPE_PUBLISH_HOMEWORK = 1;
    public static final int TYPE_JUDGE_HOMEWORK = 2;
    public static final int TYPE_NOTICE_DEADLINE = 4;
    public static final int TYPE_REMIND_STUDENTHW = 5;
    public static final int TYPE_NEW_ORG_ANNOUNCEMENT = 6;
    public static final int TYPE_HOMEWORK_REJECT = 7;
    public static final int TYPE_HOMEWORK_OTHER_STUDENT_COMPLETE = 8;
    public static final int TYPE_GET_MEDAL = 9;


    public Integer studentHwStatus;
    public Integer otherStudentHwId;

    public String unlockMedalsJson;

}
