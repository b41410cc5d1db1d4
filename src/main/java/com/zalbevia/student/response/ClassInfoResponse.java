package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Clazz;

/**
 * The class the student has just joined.
 */
public class ClassInfoResponse extends BaseResponse {

    public Clazz clazz;
}
