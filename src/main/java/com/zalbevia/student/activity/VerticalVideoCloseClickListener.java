/*
 * A tap finishes the vertical video activity, with no other step taken before it closes.
 */
package com.zalbevia.student.activity;

import android.view.View;

class VerticalVideoCloseClickListener implements View.OnClickListener {

    final VerticalVideoActivity activity;

    VerticalVideoCloseClickListener(VerticalVideoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
