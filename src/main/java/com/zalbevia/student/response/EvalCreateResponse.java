/*
 * Reply to creating an evaluation, carrying a student evaluation record.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.StudentEvaluation;

public class EvalCreateResponse extends BaseResponse{

    public StudentEvaluation studentEvaluation;

}
