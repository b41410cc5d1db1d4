/*
 * Retry handler for the no-network hint that shows loading and requests the first page again;
 * showLoading brings the loading view above the hint.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class HwListNoNetRetryClickListener implements View.OnClickListener {

    private HwListFragment fragment;

    HwListNoNetRetryClickListener(HwListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.showLoading();
        fragment.loadFirstPage();
    }
}
