package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;

import java.util.List;

/**
 * One page of finished homework shown off by students, plus the total count.
 */
public class ShowListResponse extends BaseResponse {

    public List<StudentHomeworkBrief> homeworkList;

    public int totalCount;
}
