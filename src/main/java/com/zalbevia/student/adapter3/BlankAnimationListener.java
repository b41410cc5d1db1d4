/*
 * Callback for the animation that moves a candidate's text into a blank. While it runs, the blank
 * and candidate containers are disabled. At the end, the blank takes the candidate's text and
 * filled background, and the adapter recounts the question's blank state.
 */
package com.zalbevia.student.adapter3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageAnimManager;

class BlankAnimationListener implements ImageAnimManager.AnimationCallback {
    final HwMixQuestionAdapter.CandidateTagAdapter outer;
    final TextView blankView;
    final TextView titleView;
    final View sourceView;

    BlankAnimationListener(HwMixQuestionAdapter.CandidateTagAdapter outer, TextView blankView,
                           TextView titleView, View sourceView) {
        this.outer = outer;
        this.blankView = blankView;
        this.titleView = titleView;
        this.sourceView = sourceView;
    }

    @Override
    public void onStart() {
        this.outer.holder.blankFlowLayout.setEnabled(false);
        this.outer.holder.candidateContainer.setEnabled(false);
        blankView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd() {
        this.outer.holder.blankFlowLayout.setEnabled(true);
        this.outer.holder.candidateContainer.setEnabled(true);
        // The title copies the source view's text, so sourceView must be a TextView or this cast
        // throws ClassCastException.
        titleView.setText(((TextView) sourceView).getText().toString());
        titleView.setBackgroundResource(R.drawable.bg_hwmix_blank_s);
        blankView.setVisibility(View.GONE);
        // blankView is detached from sourceView's parent, where it has to have been added for the
        // removal to take effect.
        ViewGroup animViewParent = (ViewGroup) sourceView.getParent();
        animViewParent.removeView(blankView);
        this.outer.outer.updateBlankState(this.outer.question, this.outer.holder.blankFlowLayout);
    }
}
