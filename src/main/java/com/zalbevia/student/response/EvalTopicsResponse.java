/*
 * Reply carrying a list of evaluation topics.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Topic;

import java.util.List;

public class EvalTopicsResponse extends BaseResponse{

    public List<Topic> topics;

}
