package com.zalbevia.student.response.vo;

/**
 * A question answered in an evaluation and its machine score (0 to 5), sent to get the next
 * batch and to create the result.
 */
public class EvalQuestion {

    public int questionId;
    public int topicId;
    public double machineScore;
}
