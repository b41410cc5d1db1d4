/*
 * Stand-in for the Aliyun OSS Android SDK's upload error,
 * com.alibaba.sdk.android.oss.model.OSSException.
 */
package com.alibaba.sdk.android.oss.model;

/** Why an upload failed: the storage's answer or the network error. */
public class OSSException extends Exception {

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
