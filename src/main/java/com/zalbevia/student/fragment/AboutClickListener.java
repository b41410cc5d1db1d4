/*
 * Opens the about screen when the attached view is clicked, starting it from the clicked view's
 * own context.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.AboutActivity;

class AboutClickListener implements View.OnClickListener {
    final MyInfoFragment myInfoFragment;

    AboutClickListener(MyInfoFragment myInfoFragment) {
        this.myInfoFragment = myInfoFragment;
    }

    @Override
    public void onClick(View v) {
        AboutActivity.start(v.getContext());
    }
}
