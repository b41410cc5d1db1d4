/*
 * Callback for an animation started from a blank tag. While it runs, both containers are disabled
 * and the blank title goes back to the placeholder text and blank background. At the end, the
 * answer view reappears with a filled background and white text, the animated view is detached,
 * and the question's blank state is recounted.
 */
package com.zalbevia.student.adapter3;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageAnimManager;

class QuestionAnimationListener implements ImageAnimManager.AnimationCallback {
    final HwMixQuestionAdapter.BlankTagAdapter outer;
    final TextView animView;
    final TextView titleView;
    final TextView answerView;

    QuestionAnimationListener(HwMixQuestionAdapter.BlankTagAdapter outer, TextView animView,
                              TextView titleView, TextView answerView) {
        this.outer = outer;
        this.animView = animView;
        this.titleView = titleView;
        this.answerView = answerView;
    }

    @Override
    public void onStart() {
        Log.d("EvalActivity", "question anim start");
        animView.setVisibility(View.VISIBLE);
        this.outer.holder.blankFlowLayout.setEnabled(false);
        this.outer.holder.candidateContainer.setEnabled(false);

        titleView.setBackgroundResource(R.drawable.bg_hwmix_title_blank);
        titleView.setText(this.outer.outer.blankPlaceholder);

        // INVISIBLE rather than GONE keeps the answer view's space, so the layout does not shift
        // during the animation.
        answerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEnd() {
        Log.d("EvalActivity", "question anim stop");
        this.outer.holder.blankFlowLayout.setEnabled(true);
        this.outer.holder.candidateContainer.setEnabled(true);

        answerView.setBackgroundResource(R.drawable.bg_hwmix_blank_s);
        answerView.setTextColor(this.outer.outer.context.getResources().getColor(R.color.white));
        answerView.setVisibility(View.VISIBLE);

        // animView is detached from titleView's parent, where it has to have been added for the
        // removal to take effect.
        ViewGroup animViewParent = (ViewGroup) titleView.getParent();
        animViewParent.removeView(animView);

        // The answered count follows whether every blank is now filled.
        this.outer.outer.updateBlankState(this.outer.question, this.outer.holder.blankFlowLayout);
    }
}
