package com.zalbevia.student.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the delete bar as its button slides in; an earlier fade-out left the bar transparent.
 */
class ExerciseShowAnimatorListener implements Animator.AnimatorListener {
    final ExerciseListActivity activity;

    ExerciseShowAnimatorListener(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.deleteContainer.setAlpha(1f);
        activity.deleteContainer.setVisibility(View.VISIBLE);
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
