/*
 * Handles the result of the cover's permission request. On grant it opens the video recording
 * screen with the manager's current video path and the student homework; on denial it shows a
 * toast.
 */
package com.zalbevia.student.activity.hw;

import com.zalbevia.util.PermissionUtils;

class CoverPermissionCallback implements PermissionUtils.PermissionCallback
{
    final CoverStartClickListener parent;

    CoverPermissionCallback(CoverStartClickListener parent) {

        this.parent = parent;

    }

    @Override
    public void onPermissionGranted(int requestCode) {

        HwRecordVideoActivity.launch(parent.activity, parent.activity.homeworkManager.getCurrentVideoPath(), parent.activity.studentHomework);

    }

    @Override
    public void onPermissionDenied(int requestCode) {

        parent.activity.showToast("获取权限失败");

    }
}
