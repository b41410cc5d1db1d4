/*
 * Close-button handler for the notice panel on EvalIndexActivity. It runs the same 300 ms
 * slide-down as the back key in onKeyDown, leaving the actual hiding to HideDialogAnimListener.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Slides the panel out; it is hidden when the slide ends.
 */
class HideDialogClickListener implements View.OnClickListener {
    final EvalIndexActivity activity;

    HideDialogClickListener(EvalIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        YoYo.with(Techniques.SlideOutDown).duration(300).withListener(new HideDialogAnimListener(activity))
                .playOn(activity.dialogContainer);
    }
}
