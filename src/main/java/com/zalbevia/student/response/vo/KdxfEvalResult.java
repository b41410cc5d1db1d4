/*
 * Holds a sentence score and a per-word score list from one evaluation.
 */
package com.zalbevia.student.response.vo;

import java.util.List;

public class KdxfEvalResult {

    /**
     * Starts at 0.0 rather than null, so reading it never needs a null check.
     */
    public Double sentenceScore = 0.0d;

    public List<WordScore> wordScores;

}
