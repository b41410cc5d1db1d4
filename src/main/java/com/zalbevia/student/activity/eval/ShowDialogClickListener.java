/*
 * Opens the notice panel: the 300 ms slide-up starts and the panel is made visible and clickable.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * 评测指南
 */
class ShowDialogClickListener implements View.OnClickListener {
    final EvalIndexActivity activity;

    ShowDialogClickListener(EvalIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        YoYo.with(Techniques.SlideInUp).duration(300).playOn(activity.dialogContainer);
        activity.dialogContainer.setVisibility(View.VISIBLE);
        // A clickable container takes the touches itself, so taps on it do not reach views
        // underneath.
        activity.dialogContainer.setClickable(true);
    }
}
