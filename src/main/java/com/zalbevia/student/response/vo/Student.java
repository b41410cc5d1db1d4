/*
 * Plain data holder for a student profile with status, sex and role codes.
 */
package com.zalbevia.student.response.vo;

public class Student {

    public static final byte STATUS_NORMAL = 1;
    public static final byte STATUS_UNFINISHED_INFO = 2;
    /**
     * Status codes: 1 is normal, 2 means profile details are still missing, and -1 marks a deleted
     * student.
     */
    public static final byte STATUS_DELETED = -1;

    public static final byte SEX_MALE = 0;
    public static final byte SEX_FEMALE = 1;

    public static final byte ROLE_NORMAL = 1;

    public int id;
    public String alias;
    public String mobile;
    public String level;

    /**
     * Boxed so an unknown sex stays null; otherwise it holds one of the SEX codes.
     */
    public Byte sex;
    public String scoreDesc;
    public String levelTip;
    public int score;
    /**
     * Boxed, so a student with no birthday on record has null.
     */
    public Long birthday;
    public int credit;

    public Medal showMedal;

    public boolean isCheckin;

    /**
     * Progress in experience points, with the total needed for the next level.
     */
    public int currentExp;
    public int nextLevelExp;

    public String name;
    public int hwMedalCount;

    public String token;
    public byte status;

    public String portraitUrl;
    public int likeCount;
    public int answerLength; //answer total length
}
