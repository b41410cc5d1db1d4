package com.zalbevia.student.response.vo;

/**
 * One option of a choice question (text, picture or audio); isSelected is the client's state.
 */
public class QuestionSelection {

    public String id;
    public String text;
    public String imageUrl;
    public String audioUrl;
    public boolean isAnswer;

    public boolean isSelected;
}
