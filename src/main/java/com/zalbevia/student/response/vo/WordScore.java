package com.zalbevia.student.response.vo;

/**
 * A word of a spoken answer and its score (0 to 5).
 */
public class WordScore {

    public String word;
    public double score;
}
