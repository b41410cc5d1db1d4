package com.zalbevia.student.activity.hw;

import com.zalbevia.util.PermissionUtils;
import com.zalbevia.util.SpanUtils;

/**
 * On grant, one press steps through the recording states: recording to review, review to idle
 * (the take is dropped, to re-record), idle to recording.
 */
class RecordPermissionCallback implements PermissionUtils.PermissionCallback
{
    final RecordPermissionClickListener parent;

    RecordPermissionCallback(RecordPermissionClickListener parent) {

        this.parent = parent;

    }

    @Override
    public void onPermissionGranted(int requestCode) {

        // Presses that come too quickly one after another are ignored.
        if (!SpanUtils.isFastClick()) {
            if (parent.activity.isRecording) {
                parent.activity.endRecording();
            } else if (parent.activity.isReviewing) {
                parent.activity.deleteTempFile();
                parent.activity.showIdleState();
            } else {
                parent.activity.beginRecording();
            }
        }

    }

    @Override
    public void onPermissionDenied(int requestCode) {

        // The toast asks the user to enable camera and audio permissions in settings.
        parent.activity.showToast("请在设置中打开应用的录像和录音权限");

    }
}
