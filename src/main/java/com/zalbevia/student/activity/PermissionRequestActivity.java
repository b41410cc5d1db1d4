/*
 * Base activity that runs permission requests through PermissionUtils and keeps the caller's
 * callback in one field until the system reports the result. requestDefaultPermissions builds its
 * list of four permissions and delegates to requestPermissionList; every other request method
 * stores the callback itself. onRequestPermissionsResult hands the result and the stored callback
 * to PermissionUtils and then clears the field, so a callback is used at most once. Because there
 * is only one field, starting a second request before the first result arrives replaces the first
 * callback.
 */
package com.zalbevia.student.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.zalbevia.util.PermissionUtils;

import java.util.Arrays;
import java.util.List;

public class PermissionRequestActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Callback for permission request
     */
    private PermissionUtils.PermissionCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Request camera permission
     *
     * @param callback permission callback
     */
    public void requestCameraPermission(PermissionUtils.PermissionCallback callback) {
        this.callback = callback;
        // Passes the fixed value 5 to PermissionUtils, where the storage request passes 0.
        PermissionUtils.requestPermission(this, 5, this.callback);
    }

    /**
     * Request storage permission
     *
     * @param callback permission callback
     */
    public void requestStoragePermission(PermissionUtils.PermissionCallback callback) {
        this.callback = callback;
        PermissionUtils.requestPermission(this, 0, this.callback);
    }

    /**
     * Request for microphone, camera and storage permissions
     *
     * @param callback permission callback
     */
    public void requestDefaultPermissions(PermissionUtils.PermissionCallback callback) {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissionList(callback, Arrays.asList(permissions));
    }

    /**
     * Request permissions
     *
     * @param callback permission callback
     */
    public void requestPermissions(PermissionUtils.PermissionCallback callback) {
        this.callback = callback;
        PermissionUtils.requestPermissions(this, callback);
    }

    /**
     * Request permissions
     *
     * @param callback    permission callback
     * @param permissions permission list
     */
    public void requestPermissionList(PermissionUtils.PermissionCallback callback, List<String> permissions) {
        this.callback = callback;
        PermissionUtils.requestPermissionsWithDialog(this, callback, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.callback != null) {
            PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, this.callback);
            // Clearing the field after delivery means that any result arriving with no new request
            // in between is ignored.
            this.callback = null;
        }
    }
}
