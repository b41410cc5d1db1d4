package com.zalbevia.student.response.vo;

import java.util.List;

/**
 * The options of a choice question.
 */
public class QuestionSelections {

    public List<QuestionSelection> selections;
}
