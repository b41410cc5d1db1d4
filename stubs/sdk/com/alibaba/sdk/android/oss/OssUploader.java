/*
 * Stand-in for the Aliyun OSS Android SDK's upload client. It uploads to the object storage of
 * the backend replacement, at the endpoint the app gives (its BASE_URL + "oss/").
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Puts a local file into a bucket under a key, on a background thread. Each request carries
 * "Authorization: OSS " + the signature of "PUT\n" + content type + "\n" + date + "\n/" +
 * bucket + "/" + key, which the signer gets from the backend.
 */
public class OssUploader {

    final String endpoint;
    final OssSigner signer;

    public OssUploader(String endpoint, OssSigner signer) {
        this.endpoint = endpoint;
        this.signer = signer;
    }

    /** Uploads the file at localPath; the callback hears the outcome on the upload's thread. */
    public void upload(String bucketName, String objectKey, String localPath, String contentType, SaveCallback callback) {
        Thread thread = new Thread(() -> {
            try {
                put(bucketName, objectKey, new File(localPath), contentType, callback);
                callback.onSuccess(objectKey);
            } catch (IOException | RuntimeException e) {
                callback.onFailure(objectKey, new OSSException(e.getMessage(), e));
            }
        }, "oss-upload");
        thread.setDaemon(true);
        thread.start();
    }

    private void put(String bucket, String key, File file, String contentType, SaveCallback callback) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String signature = signer.sign("PUT\n" + contentType + "\n" + date + "\n/" + bucket + "/" + key);
        if (signature == null) {
            throw new IOException("签名失败");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(endpoint + bucket + "/" + key).openConnection();
        try {
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestProperty("Date", date);
            conn.setRequestProperty("Authorization", "OSS " + signature);
            int total = (int) file.length();
            conn.setFixedLengthStreamingMode(total);
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int sent = 0;
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    callback.onProgress(key, sent, total);
                }
            }
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("OSS " + status);
            }
        } finally {
            conn.disconnect();
        }
    }
}
