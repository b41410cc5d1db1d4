/*
 * Keeps the guide's page indicator and login button in step with the pager's selected page, and
 * passes each selected index to the adapter's updateGifPlayback.
 */
package com.zalbevia.student.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.zalbevia.student.R;

class UserGuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final UserGuideActivity activity;
    final UserGuideActivity.GuidePagerAdapter adapter;

    UserGuidePageChangeListener(UserGuideActivity activityIn, UserGuideActivity.GuidePagerAdapter adapterIn) {
        activity = activityIn;
        adapter = adapterIn;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to 3 each check their own indicator button; any other position changes neither
        // the indicator nor the button.
        if (position == 0) {
            activity.pageIndicator.check(R.id.userguide_rbtn1);
            activity.loginButton.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            activity.pageIndicator.check(R.id.userguide_rbtn2);
            activity.loginButton.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            activity.pageIndicator.check(R.id.userguide_rbtn3);
            activity.loginButton.setVisibility(View.INVISIBLE);
        } else if (position == 3) {
            // Page 3 is the only one that shows the login button, and it plays anim_userguide_go
            // on it each time that page is selected.
            activity.pageIndicator.check(R.id.userguide_rbtn4);
            activity.loginButton.setVisibility(View.VISIBLE);
            activity.loginButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_userguide_go));
        }
        adapter.updateGifPlayback(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

}
