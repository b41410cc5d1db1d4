package com.zalbevia.student.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalbevia.student.manager.ImageLoader;

import java.io.File;

/**
 * The avatar chooser's answer: item 0 takes a photo straight into the portrait file, item 1 picks
 * one from the gallery, whose Uri the host copies into that file.
 */
class AvatarSourceListener implements DialogInterface.OnClickListener {

    final AvatarPickerClickListener parent;

    AvatarSourceListener(AvatarPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File portrait = new File(ImageLoader.getInstance().getPortraitPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(portrait));
            parent.activity.startActivityForResult(intent, parent.cameraRequestCode);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            parent.activity.startActivityForResult(intent, parent.cameraRequestCode + 1);
        }
    }
}
