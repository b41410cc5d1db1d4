package com.zalbevia.student.activity;

import android.view.View;

/**
 * Shows the next newly won medal; on the last one ("我知道了") closes the screen.
 */
class GetMedalNextClickListener implements View.OnClickListener {

    final GetMedalListActivity activity;

    GetMedalNextClickListener(GetMedalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentIndex < activity.medals.size() - 1) {
            activity.currentIndex++;
            activity.showMedal();
        } else {
            activity.finishWithAnimation();
        }
    }
}
