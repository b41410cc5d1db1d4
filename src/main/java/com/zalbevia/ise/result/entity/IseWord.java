package com.zalbevia.ise.result.entity;

/**
 * One evaluated word and its score on 0-5. The evaluator also reports pauses as words whose
 * content is "sil", "silv" or "fil"; they are kept here and left out by the reader of the result.
 */
public class IseWord {

    public String content;

    public float totalScore;
}
