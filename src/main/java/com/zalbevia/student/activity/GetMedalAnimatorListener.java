package com.zalbevia.student.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the medal as the whole screen starts sliding in, so the first medal arrives with it.
 */
class GetMedalAnimatorListener implements Animator.AnimatorListener {

    final GetMedalListActivity activity;

    GetMedalAnimatorListener(GetMedalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.animContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {}

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
