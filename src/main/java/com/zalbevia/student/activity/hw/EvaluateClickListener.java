/*
 * Click handler that only calls the click-read activity's openContent.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class EvaluateClickListener implements View.OnClickListener {

    final HwClickReadActivity activity;

    EvaluateClickListener(final HwClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openContent();
    }
}// end of class
