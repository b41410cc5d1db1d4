/*
 * Reloads the user's info in the owning fragment when clicked, by calling its loadInfo directly.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class MyInfoRefreshClickListener implements View.OnClickListener {
    final MyInfoFragment myInfoFragment;

    MyInfoRefreshClickListener(MyInfoFragment myInfoFragment) {
        this.myInfoFragment = myInfoFragment;
    }

    @Override
    public void onClick(View v) {
        myInfoFragment.loadInfo();
    }
}
