package com.zalbevia.student.activity.book;

import android.view.View;

class ClickReadNextListener implements View.OnClickListener {
    final ClickReadActivity activity;

    ClickReadNextListener(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored while locked, so a locked screen cannot be restarted from here.
        if (!this.activity.locked) {
            this.activity.restartHomework();
        }
    }
}
