package com.zalbevia.student.activity.eval;

import com.zalbevia.util.PermissionUtils;

/**
 * Permission result handler used by AutoPlayDelayTask: granted starts the recording, denied
 * resets the record button.
 */
class AnswerPlaybackListener implements PermissionUtils.PermissionCallback {
    final AutoPlayDelayTask parent;

    AnswerPlaybackListener(AutoPlayDelayTask parent) {
        this.parent = parent;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        parent.parent.activity.startRecording();
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        parent.parent.activity.recordButton.setSelected(false);
    }
}
