/*
 * Watches the delete bar's fade-out on the exercise list and hides the bar for good when the fade
 * ends; start, cancel and repeat do nothing.
 */
package com.zalbevia.student.activity;

import android.animation.Animator;
import android.view.View;

/**
 * Takes the delete bar out of the layout once it has faded out.
 */
class ExerciseHideAnimatorListener implements Animator.AnimatorListener {
    final ExerciseListActivity activity;

    ExerciseHideAnimatorListener(ExerciseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A cancelled fade lands here too, because Animator calls onAnimationEnd after
        // onAnimationCancel.
        activity.deleteContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
