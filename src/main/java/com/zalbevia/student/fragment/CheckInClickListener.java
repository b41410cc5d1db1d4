package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.CheckInActivity;

/**
 * Opens the check-in screen from the clicked view's context.
 */
class CheckInClickListener implements View.OnClickListener {

    private HwInfoFragment fragment;

    CheckInClickListener(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        CheckInActivity.start(view.getContext());
    }
}
