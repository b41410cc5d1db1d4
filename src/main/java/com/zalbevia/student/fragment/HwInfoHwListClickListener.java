/*
 * Click handler that launches the homework list screen from the clicked view's context.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.hw.HwListActivity;

class HwInfoHwListClickListener implements View.OnClickListener {

    private HwInfoFragment fragment;

    HwInfoHwListClickListener(HwInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        HwListActivity.launch(view.getContext());
    }
}
