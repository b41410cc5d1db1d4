/*
 * Lets DuiBaCreditActivity.handleUrl decide each navigation. If it returns true, the WebView does
 * not load the URL; if it returns false, the WebView loads the URL itself.
 */
package com.zalbevia.student.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DuiBaWebViewClient extends WebViewClient {
    final DuiBaCreditActivity activity;

    DuiBaWebViewClient(DuiBaCreditActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return activity.handleUrl(view, url);
    }
}
