package com.zalbevia.student.activity.hw;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the share container in front as its panel starts sliding in.
 */
class SlideInListener implements Animator.AnimatorListener {

    final HwBaseActivity activity;

    SlideInListener(final HwBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.shareContainer.setVisibility(View.VISIBLE);
        activity.shareContainer.bringToFront();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
