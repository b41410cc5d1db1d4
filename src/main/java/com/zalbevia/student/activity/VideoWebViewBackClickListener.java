/*
 * Back in the web screen walks the WebView's history first and closes the activity only when no
 * earlier page remains.
 */
package com.zalbevia.student.activity;

import android.view.View;

class VideoWebViewBackClickListener implements View.OnClickListener {

    final VideoWebViewActivity activity;

    VideoWebViewBackClickListener(VideoWebViewActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        if (activity.mWebView.canGoBack())
            activity.mWebView.goBack();
        else
            activity.finish();
    }

}
