/*
 * Callback for the animation that takes a word out of a blank and back to its candidate tag. On
 * start it shows the flying copy and disables both flow layouts, so no other tap starts a move
 * while the copy is in flight. It also resets the blank to the empty look BlankTagAdapter gives
 * new blanks and hides the candidate. On end it re-enables the layouts, shows the candidate with
 * the bg_eval_blank_s background and white text, and removes the copy.
 */
package com.zalbevia.student.activity.eval;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageAnimManager;

class BlankAnimListener implements ImageAnimManager.AnimationCallback {

    final BlankClickListener clickListener;
    final TextView tagView;
    /**
     * Holds the candidate tag as BlankClickListener passes it, not the blank.
     */
    final TextView blankView;

    BlankAnimListener(BlankClickListener clickListener, TextView tagView, TextView blankView) {
        this.clickListener = clickListener;
        this.tagView = tagView;
        this.blankView = blankView;
    }

    @Override
    public void onStart() {

        Log.d("EvalActivity", "question anim start");
        tagView.setVisibility(View.VISIBLE);
        clickListener.adapter.activity.blankFlowLayout.setEnabled(false);
        clickListener.adapter.activity.questionFlowLayout.setEnabled(false);
        clickListener.blankView.setBackgroundResource(R.drawable.bg_eval_blank);
        clickListener.blankView.setText("      ");
        blankView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEnd() {
        Log.d("EvalActivity", "question anim stop");
        clickListener.adapter.activity.blankFlowLayout.setEnabled(true);
        clickListener.adapter.activity.questionFlowLayout.setEnabled(true);


        blankView.setBackgroundResource(R.drawable.bg_eval_blank_s);
        blankView.setTextColor(clickListener.adapter.activity.getResources().getColor(R.color.white));
        blankView.setVisibility(View.VISIBLE);
        ((ViewGroup) clickListener.blankView.getParent()).removeView(tagView);
    }
}
