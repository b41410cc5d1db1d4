package com.zalbevia.student.activity.book;

import android.view.View;

class ClickReadMenuListener implements View.OnClickListener {
    final ClickReadActivity activity;

    ClickReadMenuListener(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The menu stays closed while the screen is locked.
        if (!this.activity.locked) {
            this.activity.showMenu();
        }
    }
}
