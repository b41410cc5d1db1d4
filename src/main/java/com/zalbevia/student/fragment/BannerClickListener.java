package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.LexueWebViewActivity;

/**
 * Opens a web banner's page in the in-app browser.
 */
class BannerClickListener implements View.OnClickListener {
    final BookHomeFragment.BannerAdapter adapter;

    final String webUrl;

    BannerClickListener(BookHomeFragment.BannerAdapter adapter, String webUrl) {
        this.adapter = adapter;
        this.webUrl = webUrl;
    }

    @Override
    public void onClick(View v) {
        // An empty title: the browser screen shows the page's own title.
        LexueWebViewActivity.start(v.getContext(), webUrl, "");
    }
}
