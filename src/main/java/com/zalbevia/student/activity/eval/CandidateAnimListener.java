/*
 * Callback for the animation that carries a copy of a candidate word into a blank. While it runs,
 * both flow layouts are disabled so a tap cannot start a second move. At the end the layouts are
 * re-enabled and the blank takes the candidate's text and the bg_eval_blank_s background. The copy
 * is then hidden and removed from the candidate's parent, where CandidateTagListener added it.
 */
package com.zalbevia.student.activity.eval;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageAnimManager;

class CandidateAnimListener implements ImageAnimManager.AnimationCallback {

    final CandidateTagListener parent;
    final TextView tagView;
    final TextView blankView;
    /**
     * The candidate tag that was tapped; blankView is the blank being filled.
     */
    final View view;

    CandidateAnimListener(CandidateTagListener parent, TextView tagView, TextView blankView, View view) {
        this.parent = parent;
        this.tagView = tagView;
        this.blankView = blankView;
        this.view = view;
    }

    @Override
    public void onStart() {
        Log.d("EvalActivity", "candidate anim start");
        parent.activity.blankFlowLayout.setEnabled(false);
        parent.activity.questionFlowLayout.setEnabled(false);
        tagView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd() {
        Log.d("EvalActivity", "candidate anim stop");
        parent.activity.blankFlowLayout.setEnabled(true);
        parent.activity.questionFlowLayout.setEnabled(true);
        blankView.setText(((TextView) view).getText().toString());

        blankView.setBackgroundResource(R.drawable.bg_eval_blank_s);
        tagView.setVisibility(View.GONE);
        ((ViewGroup) view.getParent()).removeView(tagView);
    }
}
