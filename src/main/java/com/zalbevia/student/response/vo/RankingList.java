package com.zalbevia.student.response.vo;

import java.util.List;

/**
 * One titled ranking, best first.
 */
public class RankingList {

    public String title;
    public List<StudentRankingBrief> studentList;
}
