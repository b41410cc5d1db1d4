/*
 * Selects login tab 1 on click, setting tabIndex at once and animating the ViewPager to that page.
 */
package com.zalbevia.student.activity;

import android.view.View;

class SelectSecondTabListener implements View.OnClickListener {


    final LoginActivity activity;


    SelectSecondTabListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.tabIndex = 1;
        activity.viewPager.setCurrentItem(1, true);
    }


}
