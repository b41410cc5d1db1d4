/*
 * Plain data holder for one entry in a homework list.
 */
package com.zalbevia.student.response.vo;

public class StudentHomeworkBrief {

    /**
     * Boxed fields may be null; the id, medal type and scores are not always filled.
     */
    public Integer id;
    public Byte medalType;
    public String level;
    public Integer score;
    public Integer suggestScore; //建议评分
    public String title;
    public String name;
    public String portraitUrl;
    public String detailPageUrl;
    public int likeCount;
    public String coverUrl; //作业封面url

    public String profileWebUrl; //用户個人頁面url
    public int nativeRankOrder; //学生在其本人班级里的排名
}
