package com.zalbevia.student.activity.book;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the share container as its panel starts sliding in, so the panel slides in over it.
 */
class HorizontalReadSlideInListener implements Animator.AnimatorListener {
    final HorizontalReadActivity activity;

    HorizontalReadSlideInListener(HorizontalReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.shareContainer.setVisibility(View.VISIBLE);
        activity.shareContainer.bringToFront();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
