/*
 * Plain data holder for a student's ranking entry.
 */
package com.zalbevia.student.response.vo;

public class StudentRankingBrief {

    /**
     * Order codes: 1 to 3 are the top places, and 4 covers any place below them.
     */
    public static final int FIRST_ORDER = 1;
    public static final int SECOND_ORDER = 2;
    public static final int THIRD_ORDER = 3;
    public static final int OUT_ORDER = 4;

    public int id;
    public String name;
    public String portraitUrl;
    public int likeCount;
    public int medalCredit;
    public int score;
    public int answerLength;
    public int nativeRankOrder;
    public String profileWebUrl; //用户個人頁面url


}
