package com.zalbevia.ise.result.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One evaluated sentence: its score on 0-5 and its words in reading order.
 */
public class IseSentence {

    public float totalScore;

    public List<IseWord> words = new ArrayList<>();
}
