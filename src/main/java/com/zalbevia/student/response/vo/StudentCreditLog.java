package com.zalbevia.student.response.vo;

/**
 * One change of the student's credit and what it was for.
 */
public class StudentCreditLog {

    public String message;
    public Integer credit;
    public long createTime;
}
