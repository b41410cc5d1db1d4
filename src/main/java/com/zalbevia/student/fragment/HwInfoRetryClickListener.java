/*
 * Retry handler for the no-network hint. It hides the hint, shows the loading animation and
 * reloads the fragment's data.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class HwInfoRetryClickListener implements View.OnClickListener {

    private HwInfoFragment fragment;

    HwInfoRetryClickListener(HwInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.hideView(fragment.hintView);
        fragment.showLoading(fragment.loadingView);
        fragment.loadData();
    }
}
