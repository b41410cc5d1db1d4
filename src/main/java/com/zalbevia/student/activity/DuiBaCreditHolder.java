package com.zalbevia.student.activity;

import android.webkit.WebView;

 /**
  * The open mall's refresher, held statically by DuiBaCreditActivity.
  */
 class DuiBaCreditHolder {
    final DuiBaCreditActivity activity;
    DuiBaCreditHolder(DuiBaCreditActivity activity){
        this.activity=activity;
    }

    /**
     * Loads the page again, so the credit it shows is the backend's current one.
     */
    void refresh(WebView view, String url) {
        view.loadUrl(url);
    }
}
