/*
 * Reply with an evaluation together with the student's last evaluation record.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Evaluation;
import com.zalbevia.student.response.vo.StudentEvaluation;

public class EvalIndexResponse extends BaseResponse {

    public Evaluation evaluation;

    public StudentEvaluation lastStudentEvaluation;

}
