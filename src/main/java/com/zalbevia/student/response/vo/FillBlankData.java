package com.zalbevia.student.response.vo;

import java.util.List;

/**
 * A fill-the-blank question: its text split into pieces and blanks, and the candidate words.
 * candidatesAtBlank is client state: the blank each candidate sits in, -1 for none.
 */
public class FillBlankData {

    public List<SplitResult> splitResults;
    public List<String> candidates;
    public List<Integer> candidatesAtBlank;
}
