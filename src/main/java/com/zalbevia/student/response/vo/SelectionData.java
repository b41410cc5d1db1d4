package com.zalbevia.student.response.vo;

import java.util.List;

/**
 * The options a student chose in a choice answer.
 */
public class SelectionData {

    public List<String> selectionIds;
}
