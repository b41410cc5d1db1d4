package com.zalbevia.student.activity.book;

import android.view.View;

class ClickReadNextListener implements View.OnClickListener {
    final ClickReadActivity activity;

    ClickReadNextListener(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored while auto-play runs, so the content screen opens only from a stopped reader.
        if (!this.activity.playing) {
            this.activity.openContent();
        }
    }
}
