package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

/**
 * Whether a newer version exists, what changed and where to get it.
 */
public class UpdateCheckResponse extends BaseResponse {

    public boolean hasUpdate;

    public String updateDetail;

    public String downloadAddress;
}
