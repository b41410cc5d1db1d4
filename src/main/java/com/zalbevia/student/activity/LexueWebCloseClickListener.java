package com.zalbevia.student.activity;

import android.view.View;

/**
 * The header's close button leaves the browser at once, whatever page history there is.
 */
class LexueWebCloseClickListener implements View.OnClickListener {

    final LexueWebViewActivity activity;

    LexueWebCloseClickListener(LexueWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
