package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

/**
 * Object-storage details: where an upload goes (bucketName, the encoded fileName) and the
 * signature the server gives for an upload request (authority).
 */
public class AliyunOssResponse extends BaseResponse {

    public String fileName;

    public String bucketName;

    public String authority;
}
