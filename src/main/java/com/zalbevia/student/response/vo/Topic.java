/*
 * Holds one topic and the questions it contains. Byte codes give its type and media type. The
 * confirmed flag is the only state with behavior attached. Setting it on the topic pushes the same
 * value into every question, so a topic and its questions stay in step when they change through
 * the setter.
 */
package com.zalbevia.student.response.vo;

import java.util.ArrayList;

public class Topic {

    /**
     * Type constants are grouped by use, not by value, so 1 to 12 are spread across these blocks.
     */
    public static final byte TYPE_SELECTION = 8; //题目类型 - 选择
    public static final byte TYPE_QA = 9; //题目类型 - 问答
    public static final byte TYPE_FILL_BLANK = 10; //题目类型 - 填空
    public static final byte TYPE_NO_MEDIA = 6; //题目类型 - 无媒体

    public static final byte TYPE_IMAGE_VERTICAL = 7; //题目类型 - 竖版题目

    public static final byte TYPE_EXERCISE_READ = 11; //测试跟读
    public static final byte TYPE_CUSTOM_WEB = 12; //自定义课题

    public static final byte TYPE_CLICK_READ = 3; //指图对话
    public static final byte TYPE_CHILDREN_SONG_VIDEO = 4; //影视儿歌
    public static final byte TYPE_CHILDREN_SONG_AUDIO = 5; //影视儿歌 - 音频

    /**
     * Declared as int, unlike the byte type constants, so comparing against the byte field still
     * works through widening.
     */
    public static final int TYPE_IMAGE_HORIZONTAL = 1;
    public static final int TYPE_DUB_VIDEO = 2; //影视配音视频课题

    public static final byte MEDIATYPE_NONE = 0; //没有媒体
    public static final byte MEDIATYPE_AUDIO = 1; //音频课题
    public static final byte MEDIATYPE_VIDEO = 2; //视频课题
    public static final byte MEDIATYPE_DUB_VIDEO = 3; //影视配音视频课题
    public static final byte MEDIATYPE_CONTENT = 4; //内容课题

    public int id;
    public String imgUrl;
    public String nativeText;
    public String foreignText;
    public long createTime;
    public byte type;
    public String mediaUrl;
    public byte mediaType;
    public int idx;
    public byte status;

    /**
     * Set from outside, so it is not kept in step with the size of the questions list.
     */
    public int questionCount; //包含的问题总数

    public ArrayList<Question> questions;
    public String nativeTitle;
    public String foreignTitle;
    public int organizationId;

    public TopicContents topicContents; //具体内容

    public String customWebUrl; //自定义课题url
    public int downloadStatus;

    /**
     * Private with a setter, so a topic's questions can only be confirmed in step with the topic
     * through setConfirmed.
     */
    private boolean isConfirmed = false;

    public boolean isConfirmed() {
        return isConfirmed;
    }

    /**
     * Sets the topic flag first, then copies it into each question. questions must be non-null
     * here, or the loop fails after the topic flag has already changed.
     */
    public void setConfirmed(boolean confirmed) {
        isConfirmed = confirmed;
        for (Question question : questions) {
            question.isConfirmed = this.isConfirmed;
        }
    }

    public Integer lessonId;

}
