/*
 * Passes each page title that the WebView reports to DuiBaCreditActivity.setPageTitle, together
 * with the WebView that loaded the page.
 */
package com.zalbevia.student.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DuiBaChromeClient extends WebChromeClient {
    final DuiBaCreditActivity activity;
    DuiBaChromeClient(DuiBaCreditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onReceivedTitle(WebView view , String title){
        this.activity.setPageTitle(view, title);
    }
}
