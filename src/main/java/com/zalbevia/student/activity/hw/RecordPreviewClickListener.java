package com.zalbevia.student.activity.hw;

import android.media.MediaMetadataRetriever;
import android.view.View;

import com.zalbevia.student.activity.VerticalVideoActivity;
import com.zalbevia.student.activity.VideoActivity;

import java.io.File;

/**
 * Previews the recording, choosing the vertical player when the video is rotated.
 */
class RecordPreviewClickListener implements View.OnClickListener
{
    final HwRecordVideoActivity activity;

    RecordPreviewClickListener(HwRecordVideoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        // The camera is prepared before the preview player opens.
        activity.camera.prepare();
        File recordFile = new File(activity.recordPath);
        File fallbackFile = new File(activity.fallbackPath);
        String value = null;
        boolean isRotate = false;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        // a rotated recording is played in the vertical player
        mmr.setDataSource(activity.recordPath);
        value = mmr.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (value != null) {
            // The rotation tag is parsed as a float, so "90" and "270" mark a vertical video.
            float rotate = Float.valueOf(value);
            if (rotate == 90 || rotate == 270) {
                isRotate = true;
            }
        }

        if(recordFile.exists()){
            if(activity.recordPath != null) {
                if (isRotate) {
                    VerticalVideoActivity.start(activity, activity.recordPath, "录制短片");
                } else {
                    VideoActivity.start(activity, activity.recordPath, "录制短片");
                }
            }else{
                activity.showToast("视频不存在");
            }
        } else if(fallbackFile.exists()){
            if(activity.recordPath != null) {
                if (isRotate) {
                    VerticalVideoActivity.start(activity, activity.recordPath, "录制短片");
                } else {
                    VideoActivity.start(activity, activity.recordPath, "录制短片");
                }
            }else{
                activity.showToast("视频不存在");
            }
        } else {
            activity.showToast("您还没有录制视频");
        }

    }
}
