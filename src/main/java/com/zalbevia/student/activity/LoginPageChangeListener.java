package com.zalbevia.student.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the activity's tab index and tab styles in step with swipes in the pager.
 */
class LoginPageChangeListener implements ViewPager.OnPageChangeListener {


    final LoginActivity activity;


    LoginPageChangeListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Store the index before restyling, because the tab styles are drawn from it.
        activity.tabIndex = i;
        activity.updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


}
