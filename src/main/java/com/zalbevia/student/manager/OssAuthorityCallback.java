package com.zalbevia.student.manager;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.AliyunOssResponse;

/**
 * Keeps the signature the server gives for one storage request; the blocking client answers
 * before getOssAuthority returns, so the signer reads it right after.
 */
class OssAuthorityCallback implements ResponseCallback<AliyunOssResponse> {
    final EvaluationManager owner;
    String authority;

    OssAuthorityCallback(EvaluationManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(AliyunOssResponse response) {
        authority = response.authority;
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        authority = null;
    }
}
