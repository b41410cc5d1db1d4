/*
 * Stand-in for the Aliyun OSS Android SDK's upload callback,
 * com.alibaba.sdk.android.oss.callback.SaveCallback.
 */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

/** Hears one upload, on the uploading thread: progress, then success or failure. */
public abstract class SaveCallback {

    /** The object was stored under objectKey. */
    public abstract void onSuccess(String objectKey);

    /** bytes of total have been sent. */
    public abstract void onProgress(String objectKey, int bytes, int total);

    /** The upload failed. */
    public abstract void onFailure(String objectKey, OSSException error);
}
