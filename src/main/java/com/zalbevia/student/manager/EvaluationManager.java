package com.zalbevia.student.manager;

import android.content.Context;
import android.os.Handler;

import com.alibaba.sdk.android.oss.OssSigner;
import com.alibaba.sdk.android.oss.OssUploader;
import com.zalbevia.network.FailureCallback;
import com.zalbevia.student.response.AliyunOssResponse;

import java.io.File;

/**
 * Puts answer videos into the object storage: the server names the object and signs each
 * request, so the app holds no storage key. The callback hears progress and the outcome on the
 * thread that made the manager.
 */
public class EvaluationManager implements OssSigner {

    final Context context;
    final StudentApi api;
    final Handler handler;
    final OssUploader uploader;
    OssUploadListener currentUpload;

    public EvaluationManager(Context context, StudentApi api) {
        this.context = context;
        this.api = api;
        this.handler = new Handler();
        this.uploader = new OssUploader(AppConfig.getBaseUrl(context) + "oss/", this);
    }

    /**
     * Uploads the answer file at filePath; on success the callback gets the object's name
     * (AliyunOssResponse.fileName), which the answer upload then sends as mediaName.
     */
    public void recognize(String filePath, FailureCallback<AliyunOssResponse> callback) {
        api.getOssFileNameEncoded(new File(filePath).getName(), new UploadCallback(this, filePath, callback));
    }

    /**
     * fileKey is the local file, fileName and bucketName where the server said it goes.
     */
    public void uploadFile(String fileKey, String fileName, String bucketName, FailureCallback callback) {
        currentUpload = new OssUploadListener(this, handler, fileName, callback);
        // Only answer videos go through the object storage.
        uploader.upload(bucketName, fileName, fileKey, "video/mp4", currentUpload);
    }

    /**
     * Runs on the upload's thread, where the blocking client asks the server for the signature;
     * null when it refused.
     */
    @Override
    public String sign(String content) {
        OssAuthorityCallback callback = new OssAuthorityCallback(this);
        api.getOssAuthority(content, callback);
        return callback.authority;
    }
}
