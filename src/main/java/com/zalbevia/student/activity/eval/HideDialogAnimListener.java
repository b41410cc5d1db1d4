package com.zalbevia.student.activity.eval;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the notice panel once it has slid out; a panel left visible off screen would still count
 * as shown, and Back would keep sliding it out instead of leaving the screen.
 */
class HideDialogAnimListener implements Animator.AnimatorListener {

    final EvalIndexActivity activity;

    HideDialogAnimListener(EvalIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.dialogContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
