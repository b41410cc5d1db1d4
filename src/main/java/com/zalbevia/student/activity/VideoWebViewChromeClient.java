package com.zalbevia.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

/**
 * Shows the lesson page's load progress in the window's progress bar, and answers the page's file
 * input with a chooser of the gallery and the camera; the pick comes back through the activity's
 * onActivityResult (request code 1001).
 */
class VideoWebViewChromeClient extends WebChromeClient {

    final VideoWebViewActivity activity;

    VideoWebViewChromeClient(VideoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The window's progress bar runs from 0 to 10000, the page's from 0 to 100.
        activity.setProgress(newProgress * 100);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A chooser still waiting is answered with nothing, so its page is not left hanging.
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;

        // The camera writes into a new file whose path comes back as the result, because the
        // camera's answer carries no data.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File photoFile = activity.createImageFile();
            activity.cameraImagePath = "file:" + photoFile.getAbsolutePath();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } catch (IOException e) {
            cameraIntent = null;
        }

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, galleryIntent);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
        if (cameraIntent != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }
        activity.startActivityForResult(chooser, 1001);
        return true;
    }
}
