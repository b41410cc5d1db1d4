/*
 * Click handler that opens the medal screen with the fragment's host activity.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.MyMedalActivity;

class HwInfoMedalClickListener implements View.OnClickListener {

    private HwInfoFragment fragment;

    HwInfoMedalClickListener(HwInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        MyMedalActivity.start(fragment.getActivity());
    }
}
