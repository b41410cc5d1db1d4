package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

/**
 * Credit earned by the call (0 when none).
 */
public class CreditResponse extends BaseResponse {

    public int credit;
}
