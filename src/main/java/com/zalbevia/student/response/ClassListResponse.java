package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Clazz;

import java.util.List;

/**
 * The classes the student belongs to.
 */
public class ClassListResponse extends BaseResponse {

    public List<Clazz> clazzList;
}
