/*
 * Hint tap handler that shows the list again, hides the hint, starts the loading animation and
 * requests the first page.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class HwListHintClickListener implements View.OnClickListener {

    private HwListFragment fragment;

    HwListHintClickListener(HwListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.hintView.setVisibility(View.GONE);
        fragment.showLoading();

        fragment.loadFirstPage();
    }
}
