package com.zalbevia.student.activity.book;

import android.view.View;

/**
 * The header share button: shows the share panel.
 */
class TextReadStopListener implements View.OnClickListener {
    final TextReadActivity activity;

    TextReadStopListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareView();
    }
}
