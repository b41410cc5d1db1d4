package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Homework;

/**
 * A lesson as homework in one type and mode, with a checksum that changes with its content.
 */
public class HwDetailResponse extends BaseResponse {

    public Homework homework;

    public String hwChecksum;
}
