/*
 * Keeps the login screen's tabIndex and tab styling in step with the ViewPager; swipes and the
 * tab-click listeners, whose setCurrentItem calls to a new page reach onPageSelected, both end
 * here.
 */
package com.zalbevia.student.activity;

import android.support.v4.view.ViewPager;

class LoginPageChangeListener implements ViewPager.OnPageChangeListener {


    final LoginActivity activity;


    LoginPageChangeListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.tabIndex = position;
        activity.updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


}
