package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.StudentHomework;

import java.util.List;

/**
 * One page of the student's homework or exercises plus the total count.
 */
public class StudentHwResponse extends BaseResponse {

    public List<StudentHomework> homeworkList;

    public int totalCount;
}
