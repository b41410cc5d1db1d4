/*
 * Maps the device orientation in degrees to a video rotation and stores it on the recording
 * activity as videoRotation.
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

class RecordOrientationListener extends OrientationEventListener
{
    final HwRecordVideoActivity activity;

    RecordOrientationListener(HwRecordVideoActivity activity, Context context) {

        // The context goes to OrientationEventListener, which reads the orientation sensor through
        // it.
        super(context);

        this.activity = activity;

    }

    @Override
    public void onOrientationChanged(int orientation) {

        // the rotation is only updated while not recording
        if (!activity.isRecording) {
            Log.d("aaaaaaaaa", orientation + "");
            // The branches are tested in order, so the shared edges go to the earlier one: 45 and
            // 315 both give 90, and 225 gives 0. Further examples: 100 gives 180 and 200 gives
            // 270. An unknown orientation of -1 matches no branch and leaves the rotation
            // unchanged.
            if( (orientation >= 0 && orientation <=45) || orientation >= 315 ) {
                activity.videoRotation = 90;
            } else if( orientation >= 225 && orientation <= 315 ) {
                activity.videoRotation = 0;
            } else if (orientation >= 45 && orientation < 135 ){
                activity.videoRotation = 180;
            } else if( orientation >= 135 && orientation <= 225) {
                activity.videoRotation = 270;
            }
        }

    }
}
