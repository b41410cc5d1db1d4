/*
 * Shows the share view on click, but only while auto-play is off; during auto-play the click is
 * ignored.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class HorizontalReadResumeListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadResumeListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.autoPlay) {
            activity.showShareView();
        }
    }
}
