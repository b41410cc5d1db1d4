/*
 * Opens the profile screen on click, starting it from the clicked view's own context.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.MyProfileActivity;

class ProfileClickListener implements View.OnClickListener {
    final MyInfoFragment myInfoFragment;

    ProfileClickListener(MyInfoFragment myInfoFragment) {
        this.myInfoFragment = myInfoFragment;
    }

    @Override
    public void onClick(View v) {
        MyProfileActivity.start(v.getContext());
    }
}
