/*
 * Click handler that opens the check-in screen from the clicked view's context.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.CheckInActivity;

class HwInfoCheckInClickListener implements View.OnClickListener {

    private HwInfoFragment fragment;

    HwInfoCheckInClickListener(HwInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        CheckInActivity.start(view.getContext());
    }
}
