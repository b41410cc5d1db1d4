/*
 * Plain data holder for a book and its lessons, with byte codes for the book type.
 */
package com.zalbevia.student.response.vo;

import java.util.ArrayList;

public class Book {

    public static final byte TYPE_HORIZONTAL_IMAGE_READ = 1; //看图说话 - 横版
    public static final byte TYPE_DUB = 2; //影视配音
    public static final byte TYPE_CLICK_READ = 3; //指图对话
    public static final byte TYPE_CHILDREN_SONG = 4; //儿歌
    public static final byte TYPE_TEXT_READ = 5; //晨读鸟
    public static final byte TYPE_VERTICAL_IMAGE_READ = 6; //看图说话 - 竖版
    public static final byte TYPE_MIX = 7; //综合 - 生词 & 句子

    public int id;
    public Integer bookSeriesId; //所属绘本系列id
    public byte type; //绘本类型
    public String coverUrl;
    public String info;
    public String brief;
    public int studyCount;
    public byte status;
    public long createTime;
    /**
     * May be null when lessons are not loaded; no code here fills it.
     */
    public ArrayList<Lesson> lessons;

    /**
     * Starts false, so a freshly built book is not an organization book until this is set.
     */
    public boolean isOrgBook = false;

    /**
     * Boxed so a book with no owning organization can carry null.
     */
    public Integer organizationId; //所属机构id
    public String coverPortraitUrl; //竖版封面url
    public String coverLandscapeUrl; //横版封面url
}
