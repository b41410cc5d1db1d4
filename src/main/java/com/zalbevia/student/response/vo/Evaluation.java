/*
 * Plain data holder for an evaluation with a student count.
 */
package com.zalbevia.student.response.vo;

public class Evaluation {

    public int id;
    public int type;
    public String title;
    public String info;
    public String imageUrl;
    public String notice;
    public long createTime;
    public int status;

    public int studentEvaluationCount;
}
