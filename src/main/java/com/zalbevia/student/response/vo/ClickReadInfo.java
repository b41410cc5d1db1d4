package com.zalbevia.student.response.vo;

/**
 * The area of a click-read question on its page, as fractions (0 to 1) of the page's width and
 * height.
 */
public class ClickReadInfo {

    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
