package com.zalbevia.student.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Opens a chooser between taking a photo and picking from the gallery for the avatar. The host's
 * onActivityResult gets the photo under cameraRequestCode and the pick under the code after it
 * (the profile uses 1001/1002, the first login 10001/10002).
 */
class AvatarPickerClickListener implements View.OnClickListener {


    final BaseActivity activity;

    final int cameraRequestCode;


    AvatarPickerClickListener(BaseActivity activity, int cameraRequestCode) {
        this.activity = activity;
        this.cameraRequestCode = cameraRequestCode;
    }


    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The order matters: AvatarSourceListener gets index 0 for the camera and 1 for the album.
        builder.setItems(new String[]{"拍照", "从相册中选择"}, new AvatarSourceListener(this));
        builder.create().show();
    }


}
