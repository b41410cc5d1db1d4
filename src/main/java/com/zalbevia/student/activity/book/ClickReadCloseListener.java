/*
 * Finishes the click-read screen when the view it listens to is clicked.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class ClickReadCloseListener implements View.OnClickListener {
    final ClickReadActivity activity;

    ClickReadCloseListener(ClickReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
