package com.zalbevia.student.activity;

import com.zalbevia.util.PermissionUtils;

/**
 * Answer to the permissions the tab screen asks for at start: nothing waits on them there, the
 * screens that need one ask again when they use it.
 */
class TabActivityNoOpPageListener implements PermissionUtils.PermissionCallback {

    final TabActivity activity;

    TabActivityNoOpPageListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted(int requestCode) {
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }
}
