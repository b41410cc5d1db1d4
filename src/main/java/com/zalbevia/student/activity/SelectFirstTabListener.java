/*
 * Selects login tab 0 on click, setting tabIndex at once and animating the ViewPager to that page.
 */
package com.zalbevia.student.activity;

import android.view.View;

class SelectFirstTabListener implements View.OnClickListener {


    final LoginActivity activity;


    SelectFirstTabListener(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.tabIndex = 0;
        activity.viewPager.setCurrentItem(0, true);
    }


}
