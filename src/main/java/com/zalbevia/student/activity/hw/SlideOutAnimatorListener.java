package com.zalbevia.student.activity.hw;

import android.animation.Animator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Slides the share panel down while its container fades, then hides the container.
 */
class SlideOutAnimatorListener implements Animator.AnimatorListener {

    final HwBaseActivity activity;

    SlideOutAnimatorListener(final HwBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        YoYo.with(Techniques.SlideOutDown).duration(300).playOn(activity.shareLinner);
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
