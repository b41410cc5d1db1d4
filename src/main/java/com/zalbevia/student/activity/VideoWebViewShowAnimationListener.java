package com.zalbevia.student.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the share container as its panel starts sliding up, so the panel slides in over it.
 */
class VideoWebViewShowAnimationListener implements Animator.AnimatorListener {

    final VideoWebViewActivity activity;

    VideoWebViewShowAnimationListener(VideoWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.shareContainer.setVisibility(View.VISIBLE);
        activity.shareContainer.bringToFront();
    }

    @Override
    public void onAnimationEnd(Animator animation) {}

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
