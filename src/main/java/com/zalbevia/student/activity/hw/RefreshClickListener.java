/*
 * Click handler that only starts the click-read activity's submit task.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final HwClickReadActivity activity;

    RefreshClickListener(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSubmitTask();
    }
}// end of class
