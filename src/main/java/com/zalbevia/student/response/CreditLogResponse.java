package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.StudentCreditLog;

import java.util.List;

/**
 * One page of the student's credit changes plus the total count.
 */
public class CreditLogResponse extends BaseResponse {

    public List<StudentCreditLog> studentCreditLogs;

    public int totalCount;
}
