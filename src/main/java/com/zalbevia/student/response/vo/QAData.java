package com.zalbevia.student.response.vo;

import java.util.List;

/**
 * A question-and-answer question's accepted answers.
 */
public class QAData {

    public List<String> candidates;
}
