/*
 * Toggles playback of the student's recorded answer. Each click stops any audio and flips the
 * playingAnswer flag. If the answer file exists, the new flag value decides whether the answer
 * plays with a frame animation or the button image is reset.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;

import com.zalbevia.student.R;

import java.io.File;

/**
 * check answer audio
 */
class AnswerToggleClickListener implements View.OnClickListener {
     final EvalActivity activity;

     AnswerToggleClickListener(EvalActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onClick(View v) {
         // stop answer audio
         activity.audioManager.stopPlayback();

         activity.playingAnswer = !activity.playingAnswer;
         // The flag has already flipped by this point, so it changes even when no answer file
         // exists yet.
         if (new File(activity.getAnswerFilePath()).exists()) {
             if (activity.playingAnswer) {
                 activity.audioManager.play(activity.getAnswerFilePath());
                 // Stops the question video while the answer audio plays.
                 activity.videoView.stopPlayback();

                 activity.animator.startFrameAnimation(activity.answerAudioButton, R.drawable.btn_eval_answer, R.drawable.anim_eval_answer);
             } else {
                 activity.answerAudioButton.setImageResource(R.drawable.btn_eval_answer);
                 activity.audioManager.stopPlayback();
             }
         }
     }
}
