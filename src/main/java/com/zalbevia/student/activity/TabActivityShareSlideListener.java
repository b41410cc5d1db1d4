package com.zalbevia.student.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the share menu's container as the menu slides in; an earlier fade-out left it hidden and
 * transparent.
 */
class TabActivityShareSlideListener implements Animator.AnimatorListener {

    final TabActivity activity;

    TabActivityShareSlideListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.shareContainer.setAlpha(1f);
        activity.shareContainer.setVisibility(View.VISIBLE);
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
