package com.zalbevia.student.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Opens a chooser between taking a photo and picking from the gallery for the avatar.
 */
class AvatarPickerClickListener2 implements View.OnClickListener {


    final MyProfileActivity activity;


    AvatarPickerClickListener2(MyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The order matters: AvatarSourceListener gets index 0 for the camera and 1 for the album.
        builder.setItems(new String[]{"拍照", "从相册中选择"}, new AvatarSourceListener(this));
        builder.create().show();
    }


}
