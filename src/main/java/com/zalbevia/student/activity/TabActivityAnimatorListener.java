package com.zalbevia.student.activity;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Slides the share menu down while its container fades, then hides the container so it no longer
 * takes taps.
 */
class TabActivityAnimatorListener implements Animator.AnimatorListener {

    final TabActivity activity;

    TabActivityAnimatorListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        YoYo.with(Techniques.SlideOutDown).duration(300).playOn(activity.shareMenu);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.shareContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
