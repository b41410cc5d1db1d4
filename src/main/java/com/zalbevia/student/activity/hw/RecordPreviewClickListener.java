/*
 * Plays back the recording, preferring the file at tempFilePath and falling back to videoPath. It
 * reads the video's rotation metadata: 90 or 270 degrees opens the vertical player, any other
 * value the regular one. With neither file present it shows a toast.
 */
package com.zalbevia.student.activity.hw;

import android.media.MediaMetadataRetriever;
import android.view.View;

import com.zalbevia.student.activity.VerticalVideoActivity;
import com.zalbevia.student.activity.VideoActivity;

import java.io.File;

class RecordPreviewClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordPreviewClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        // The camera is let go before the preview player opens.
        activity.audioPlayer.stopPreview();
        File recordFile = new File(activity.tempFilePath);
        File fallbackFile = new File(activity.videoPath);
        String value = null;
        boolean isRotate = false;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        // a rotated recording is played in the vertical player
        if (recordFile.exists() || fallbackFile.exists()) {
            // The same preference as below, tempFilePath first, decides which file's metadata is
            // read.
            mmr.setDataSource(recordFile.exists() ? activity.tempFilePath : activity.videoPath);
            value = mmr.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        }
        // The retriever is released whether or not a data source was set.
        try {
            mmr.release();
        } catch (Exception ignored) {
            // the rotation has already been read
        }
        if (value != null) {
            // The key gives the rotation as text. For example "90" parses to 90.0 and sets
            // isRotate, while "0" or "180" leave it false.
            float rotate = Float.valueOf(value);
            if (rotate == 90 || rotate == 270) {
                isRotate = true;
            }
        }

        if(recordFile.exists()){
            if(activity.tempFilePath != null) {
                if (isRotate) {
                    VerticalVideoActivity.start(activity, activity.tempFilePath, "录制短片");
                } else {
                    VideoActivity.start(activity, activity.tempFilePath, "录制短片");
                }
            }else{
                activity.showToast("视频不存在");
            }
        } else if(fallbackFile.exists()){
            if(activity.tempFilePath != null) {
                if (isRotate) {
                    VerticalVideoActivity.start(activity, activity.videoPath, "录制短片");
                } else {
                    VideoActivity.start(activity, activity.videoPath, "录制短片");
                }
            }else{
                activity.showToast("视频不存在");
            }
        } else {
            // Reached only when neither file exists, in which case no metadata was read.
            activity.showToast("您还没有录制视频");
        }

    }
}
