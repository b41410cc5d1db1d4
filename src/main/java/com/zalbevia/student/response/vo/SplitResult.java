package com.zalbevia.student.response.vo;

/**
 * A piece of a fill-the-blank text: type 1 plain text, type 2 a blank whose answer is str. The
 * indexes are client state: the candidate filled in (-1 for none) and the piece's positions.
 */
public class SplitResult {

    public int type;
    public String str;

    public int filledCandidateIdx = -1;
    public int originIndex;
    public int noEnterIndex;
}
