package com.zalbevia.student.activity;

import android.view.View;

/**
 * Asks the backend for a newer version, with the loading overlay and a toast when there is none.
 */
class CheckUpdateClickListener implements View.OnClickListener {

    final AboutActivity activity;

    CheckUpdateClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadPageData(true, true);
    }
}
