/*
 * Rerecord handler. It stops playback and, if the current recording file exists, deletes it and
 * takes back that answer's finished count once. The UI is refreshed either way.
 */
package com.zalbevia.student.activity.hw;

import android.util.Log;
import android.view.View;

import java.io.File;

class RerecordClickListener implements View.OnClickListener {

    final HwClickReadActivity activity;

    RerecordClickListener(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.audioPlayer.stopPlayback();
        if (activity.homeworkManager.getCurrentRecordingPath() != null) {
            File file = new File(activity.homeworkManager.getCurrentRecordingPath());
            if (file.exists()) {
                // Decrements only while hasCountedAnswer is false, then marks it true, so repeated
                // failures or rerecords cannot subtract the same answer twice.
                if (!activity.hasCountedAnswer) {
                    activity.finishedCount--;
                    activity.hasCountedAnswer = true;
                }
                Log.d("ClickReadActivity", "re record:" + activity.finishedCount);
                file.delete();
            }
        }

        // Runs whether or not a file was deleted.
        activity.refreshUi();
    }
}// end of class
