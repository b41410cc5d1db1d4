/*
 * Reply to finishing an evaluation, carrying a student evaluation record.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.StudentEvaluation;

public class EvalFinishResponse extends BaseResponse{

    public StudentEvaluation studentEvaluation;

}
