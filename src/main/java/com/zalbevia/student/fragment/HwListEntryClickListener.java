package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.hw.HwListActivity;

/**
 * Opens the full homework list.
 */
class HwListEntryClickListener implements View.OnClickListener {

    private HwInfoFragment fragment;

    HwListEntryClickListener(HwInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        HwListActivity.launch(view.getContext());
    }
}
