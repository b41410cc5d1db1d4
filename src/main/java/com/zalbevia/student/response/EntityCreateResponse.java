package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

/**
 * Id of what the call created (an answer or an exercise).
 */
public class EntityCreateResponse extends BaseResponse {

    public int id;
}
