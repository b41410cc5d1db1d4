package com.zalbevia.student.activity.hw;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the report's count card as its bounce-in starts; the animation needs nothing at its end.
 */
class ReportCardAnimatorListener implements Animator.AnimatorListener {
    final HwReportActivity activity;

    ReportCardAnimatorListener(HwReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.cardContainer.setVisibility(View.VISIBLE);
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
