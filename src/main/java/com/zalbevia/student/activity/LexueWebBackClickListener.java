package com.zalbevia.student.activity;

import android.view.View;

/**
 * The header's back button steps back through the page history, and leaves from the first page.
 */
class LexueWebBackClickListener implements View.OnClickListener {

    final LexueWebViewActivity activity;

    LexueWebBackClickListener(LexueWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
