/*
 * Plain data holder for one answer to a question, with no logic of its own. Question.isAnswered
 * reads its type codes: audio, video and merged types count as answered when a media file exists,
 * selection answers through selectionIdList, and fill-blank answers through fillStrs.
 */
package com.zalbevia.student.response.vo;

import java.util.List;

public class Answer {

    // answer status
    public static final byte STATUS_PUBLISHED = 1;
    public static final byte STATUS_FINISHED = 2;
    public static final byte STATUS_JUDGED = 3;
    public static final byte STATUS_DELETED = -1;

    // answer type
    public static final byte TYPE_AUDIO = 1;
    public static final byte TYPE_VIDEO = 2;
    public static final byte TYPE_AUDIO_MERGED_VIDEO = 3;
    public static final byte TYPE_SELECTION = 4;
    public static final byte TYPE_FILL_BLANK = 5;
    public static final byte TYPE_FILL_BLANK_AUDIO = 6;

    public static final int CMTTYPE_AUDIO = 1;

    public int id;
    public int studentHwId;
    public int studentId;
    public int topicId;
    public int questionId;
    public long createTime;
    public int type;
    public String mediaUrl;
    public String commentUrl;
    public Integer commentType;
    public String imageUrl;
    /**
     * The raw scores text is kept beside the parsed wordScores list, so the two forms can both be
     * present.
     */
    public String wordScoresJson;
    /**
     * Boxed Double and Integer let an unscored answer stay null instead of reading as zero.
     */
    public Double machineScore;
    public Integer score;
    public long judgeTime;
    public String comment;
    public int status;

    public List<WordScore> wordScores;
    public MediaData answerMediaData;
    public MediaData commentMediaData; // 语音点评媒体信息

    // 选择题的选项id集合
    public List<String> selectionIdList;

    public SelectionData answerSelectionData;

    /**
     * One string per blank, in blank order; Question.getFillBlankAnswerStrs returns this list
     * itself, not a copy, when it is set.
     */
    public List<String> fillStrs;

}
