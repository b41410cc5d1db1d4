/*
 * On click, hides the fragment's hint view and then rebinds the student info, so the hint is gone
 * before the info is shown.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class MyInfoToggleClickListener implements View.OnClickListener {
    final MyInfoFragment myInfoFragment;

    MyInfoToggleClickListener(MyInfoFragment myInfoFragment) {
        this.myInfoFragment = myInfoFragment;
    }

    @Override
    public void onClick(View v) {
        myInfoFragment.hideView(myInfoFragment.hintView);
        myInfoFragment.bindStudentInfo();
    }
}
