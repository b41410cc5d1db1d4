/*
 * Stand-in for the Aliyun OSS Android SDK's request signer hook: the app signs each upload
 * through its backend (StudentApi.getOssAuthority) so that no storage key sits in the app.
 */
package com.alibaba.sdk.android.oss;

/** Returns the signature the backend gives for the canonical text of an upload request. */
public interface OssSigner {

    String sign(String content);
}
