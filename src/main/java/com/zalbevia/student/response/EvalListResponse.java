/*
 * Reply holding a list of student evaluations along with a separate total count.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.StudentEvaluation;

import java.util.List;

public class EvalListResponse extends BaseResponse{

    public List<StudentEvaluation> studentEvaluations;

    public int totalCount;

}
