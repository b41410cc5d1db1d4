/*
 * Holds one question together with the client's answer state. Two methods read fill-blank data:
 * one picks the blank segments out of the split text, and one builds the answer strings for those
 * blanks. isAnswered uses answerType to choose how to check for an answer. It can check a file on
 * disk, a selection list, the fill strings, or only that an answer object is present.
 * fillBlankData must be set before either fill-blank method runs, because both loop over its split
 * results.
 */
package com.zalbevia.student.response.vo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Question {

    public static final byte TYPE_AUDIO = 1;
    public static final byte TYPE_TIMELINE = 2;
    public static final byte TYPE_TEXT = 3;
    public static final byte TYPE_CLICK_READ = 4;
    public static final byte TYPE_SELECTION = 5; // 选择题
    public static final byte TYPE_QA = 6; // 问答题
    public static final byte TYPE_FILL_BLANK = 7; // 填空题（line）

    //whether this is confirmed in client
    public boolean isConfirmed = false;

    public int id;
    public int topicId;
    public byte type;
    public String audioUrl;
    public Timeline timeline;
    public ClickReadInfo clickReadInfo;
    public String foreignText;
    public String nativeText;
    public long createTime;
    public byte status;
    public String answerExplain;

    /**
     * Keeps segments in their original order, so the index of a blank here matches its index in
     * getFillBlankAnswerStrs.
     */
    public List<SplitResult> getBlankSplitResults() {
        List<SplitResult> blankResults = new ArrayList<>();
        for (SplitResult sr : fillBlankData.splitResults) {
            // 2 marks a blank segment
            if (sr.type == 2) {
                blankResults.add(sr);
            }
        }
        return blankResults;
    }

    /**
     * Set from outside; isAnswered does its own check of the blanks and does not read it.
     */
    public boolean isAllFill;

    public QuestionSelections questionSelections;
    public FillBlankData fillBlankData;
    public QAData qaData;

    /**
     * A file at this path is what counts as an answer for audio and video types.
     */
    public String answerFilePath;
    public String answerTempFilePath;

    public Answer answer;

    // 是否使用科大讯飞评测
    public boolean canUseKDXF = true;

    // 是否会实际使用科大讯飞评测
    public boolean canActuallyUseKDXF = true;

    // 答案类型
    public byte answerType;

    public int nativeIndex;

    public int evalTimeLimit;

    public static final byte QUESTION_RIGHT = 1;
    public static final byte QUESTION_ERROR = 2;

    public Boolean enableAutoEvaluation;
    public String evalText;
    public Byte idx;

    /**
     * Answer types other than the ones tested below, such as the audio fill-blank type, only need
     * a non-null answer.
     */
    public boolean isAnswered() {

        if (this.answerType == Answer.TYPE_AUDIO || answerType == Answer.TYPE_AUDIO_MERGED_VIDEO || answerType == Answer.TYPE_VIDEO) {

            // The path alone is not enough; the file must exist now, so a deleted recording counts
            // as unanswered.
            return this.answerFilePath != null && new File(this.answerFilePath).exists();
        }

        if (this.answerType == Answer.TYPE_SELECTION) {

            // Assumes selectionIdList is non-null whenever answer is set; an empty list counts as
            // unanswered.
            return this.answer != null && this.answer.selectionIdList.size() > 0;
        }

        if (this.answerType == Answer.TYPE_FILL_BLANK) {

            // A blank is unfilled when its string is empty. With no blanks at all, the loop never
            // runs and the question counts as answered.
            for(String s : this.getFillBlankAnswerStrs()) {
                if(s.length() <= 0) return false;
            }

            return true;
        }

        return this.answer != null;
    }

    /**
     * One string per blank. Example: segments [text, blank with index 1, text, blank with index
     * -1] and candidates ["cat","dog"] give ["dog",""].
     */
    public List<String> getFillBlankAnswerStrs() {
        List<String> ret;

        // Saved fill strings win over the candidate choices recorded in the split results.
        if(this.answer != null && this.answer.fillStrs != null) {
            ret = this.answer.fillStrs;
        } else {
            ret = new ArrayList<>();

            for (SplitResult sr : this.fillBlankData.splitResults) {
                if (sr.type == 2) {
                    // A negative candidate index means the blank has no choice yet, so it gives an
                    // empty string.
                    if (sr.filledCandidateIdx < 0) ret.add("");
                    else ret.add(this.fillBlankData.candidates.get(sr.filledCandidateIdx));
                }
            }
        }

        return ret;
    }
}
