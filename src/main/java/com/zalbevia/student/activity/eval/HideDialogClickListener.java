package com.zalbevia.student.activity.eval;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Only animates the panel out; visibility is not set to GONE here.
 */
class HideDialogClickListener implements View.OnClickListener {
    final EvalIndexActivity activity;

    HideDialogClickListener(EvalIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        YoYo.with(Techniques.SlideOutDown).duration(300).playOn(activity.dialogContainer);
    }
}
