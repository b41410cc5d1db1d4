/*
 * Ties the camera preview to the recording surface's lifecycle. cameraReady tracks whether the
 * surface exists. Each size change fits the container to the preview and starts it, and
 * destruction stops it.
 */
package com.zalbevia.student.activity.hw;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;

class RecordSurfaceCallback implements SurfaceHolder.Callback
{
    final HwRecordVideoActivity activity;

    RecordSurfaceCallback(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        activity.cameraReady = true;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        Camera.Size previewSize = activity.audioPlayer.getPreviewSize();

        // With no preview size, the surface change is ignored and no preview starts.
        if (previewSize != null) {

            // The preview's height is passed before its width, which swaps the two for the ratio.
            activity.surfaceContainer.setRatio(RatioDatumMode.DATUM_HEIGHT, previewSize.height, previewSize.width);
            activity.audioPlayer.startPreview(holder);

        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        activity.cameraReady = false;

        activity.audioPlayer.stopPreview();

    }
}
