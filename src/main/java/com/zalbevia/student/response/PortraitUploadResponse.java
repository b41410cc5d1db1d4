package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

/**
 * Address of the portrait just uploaded.
 */
public class PortraitUploadResponse extends BaseResponse {

    public String portraitUrl;
}
