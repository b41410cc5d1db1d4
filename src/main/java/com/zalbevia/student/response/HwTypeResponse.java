package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.HwTypeAndMode;

import java.util.List;

/**
 * The homework types and modes a lesson can be done in.
 */
public class HwTypeResponse extends BaseResponse {

    public List<HwTypeAndMode> hwTypeAndModeList;
}
