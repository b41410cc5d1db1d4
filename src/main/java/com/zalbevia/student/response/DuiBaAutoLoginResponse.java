package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

/**
 * Signed address that opens the credit mall already logged in.
 */
public class DuiBaAutoLoginResponse extends BaseResponse {

    public String url;
}
