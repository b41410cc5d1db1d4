/*
 * Plain data holder for a homework item with its topics and scoring settings, and no behavior.
 * Byte constants give its status, type and mode codes. Topics hold their own questions, so one
 * homework reaches down to every question through this object.
 */
package com.zalbevia.student.response.vo;

import java.util.ArrayList;

public class Homework {

    // 作业状态
    public static final byte STATUS_NORMAL = 1;
    public static final byte STATUS_DELETED = -1;

    // 作业类型
    public static final byte TYPE_IMAGE_HORIZONTAL_READ = 1; //横版看图说话
    public static final byte TYPE_IMAGE_RECORD_VIDEO = 3; //竖版看图说话,直接录制视频
    public static final byte TYPE_DUB_MERGE = 4; //配音合成
    public static final byte TYPE_VIDEO_RECORD_VIDEO = 5; //视频录制视频

    public static final byte TYPE_CLICK_READ = 6; //指图对话
    public static final byte TYPE_CHILDREN_SONG_VIDEO = 7; //影视儿歌
    public static final byte TYPE_CHILDREN_SONG_AUDIO = 8; //影视儿歌 - 音频
    public static final byte TYPE_TEXT_READ = 9; //晨读鸟
    public static final byte TYPE_IMAGE_VERTICAL_READ = 10; //竖版看图说话
    public static final byte TYPE_MIX_EXERCISE = 11; //综合题 - 生词&句子
    public static final byte TYPE_CUSTOM_WEB = 12; //自定义课题

    // 作业模式
    public static final byte MODE_WATCH = 1; //观看
    public static final byte MODE_SELF_STUDY = 2; //自学
    public static final byte MODE_PRACTICE = 3; //练习
    public static final byte MODE_EXERCISE = 4; //测验

    public int id;
    public int lessonId;
    public String coverUrl;
    /**
     * Boxed ids and index may be null when the homework has no book, grade or position.
     */
    public Integer bookId;
    public Integer gradeId;
    public Integer idx;
    public byte type;
    public byte status;
    public long createTime;

    public HwConfig hwConfig;

    /**
     * Set from outside; nothing in this class computes it from status or mode.
     */
    public boolean canBeAnswered;

    /**
     * Both fields hold a type and mode pair for the current step and the next one.
     */
    public HwTypeAndMode curTypeAndMode; //当前课题模式和测试
    public HwTypeAndMode gotoModeTypeAndMode; //下一个目标测试
    public ArrayList<Topic> topics;

    /**
     * All six scoring values are boxed Double, so a missing setting stays null rather than
     * becoming 0.0.
     */
    public Double iflyScoreMapX1;
    public Double iflyScoreMapY1;
    public Double iflyScoreMapX2;
    public Double iflyScoreMapY2;
    public Double iflyExcellentThreshold;
    public Double iflyGoodThreshold;

    public String hwDesc; //课题描述
    /**
     * Boxed, so null is a third state apart from true and false.
     */
    public Boolean enableAutoEvaluation; //是否启用自动测评

    public MediaData audioDescData; //音频描述
    public String info;//描述信息


}
