/*
 * Opens the click-read share view when clicked, after checking the activity's playing flag.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class ClickReadMenuListener implements View.OnClickListener {
    final ClickReadActivity activity;

    ClickReadMenuListener(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The share menu stays closed while auto-play runs.
        if (!this.activity.playing) {
            this.activity.showShareView();
        }
    }
}
