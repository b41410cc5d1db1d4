package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.StudentHomework;

/**
 * A homework's content and the student's copy of it (state, score, answers).
 */
public class HwInfoResponse extends BaseResponse {

    public Homework homework;

    public StudentHomework studentHomework;
}
