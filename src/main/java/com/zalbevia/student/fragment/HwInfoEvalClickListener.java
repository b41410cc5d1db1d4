/*
 * Click handler that requests the evaluation home data and leaves the result to EvalIndexCallback.
 */
package com.zalbevia.student.fragment;

import android.view.View;

class HwInfoEvalClickListener implements View.OnClickListener {
    final HwInfoFragment fragment;

    final View view;

    HwInfoEvalClickListener(HwInfoFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        // Stays disabled until EvalIndexCallback re-enables it in either outcome, so repeated taps
        // can't start parallel requests.
        this.view.setClickable(false);
        fragment.apiManager.getEvalHome(new EvalIndexCallback(this, clickedView));
    }
}
