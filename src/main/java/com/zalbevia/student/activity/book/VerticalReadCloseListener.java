/*
 * Close button for the vertical reader. It finishes the activity without stopping audio, unlike
 * the horizontal reader's close.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class VerticalReadCloseListener implements View.OnClickListener {
    final VerticalReadActivity activity;

    VerticalReadCloseListener(VerticalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
