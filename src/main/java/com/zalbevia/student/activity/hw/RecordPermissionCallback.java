package com.zalbevia.student.activity.hw;

import com.zalbevia.util.PermissionUtils;
import com.zalbevia.util.SpanUtils;

/**
 * On grant, one press steps through the recording states: recording to paused, paused to stopped
 * and reset, idle to recording.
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
            if (parent.activity.recording) {
                parent.activity.pauseRecording();
            } else if (parent.activity.paused) {
                parent.activity.stopRecording();
                parent.activity.resetRecordingUi();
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
