/*
 * Click handler that hides the horizontal reader's share view and does nothing else.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class HorizontalReadStopListener implements View.OnClickListener {
    final HorizontalReadActivity activity;

    HorizontalReadStopListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideShareView();
    }
}
