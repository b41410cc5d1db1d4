package com.zalbevia.ise.result;

import com.zalbevia.ise.result.entity.IseSentence;

import java.util.ArrayList;
import java.util.List;

/**
 * One speech evaluation as the iFlytek evaluator reports it: the chapter's score on 0-5, whether
 * the reading was rejected and why, and its sentences.
 */
public class IseResult {

    public boolean rejected;

    /**
     * The except_info code, kept as text because the messages are looked up by it, e.g. "28673"
     * (too quiet); "0" when nothing went wrong.
     */
    public String errorCode;

    public float totalScore;

    public List<IseSentence> sentences = new ArrayList<>();
}
