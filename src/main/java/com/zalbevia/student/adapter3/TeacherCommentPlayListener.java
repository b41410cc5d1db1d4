/*
 * Handles a click on a teacher voice comment. It plays the given local audio path through the
 * adapter's media manager and records the question as the adapter's selectedQuestion. It then
 * starts the speaker icon's frame animation. The recorded question is what lets the adapter's
 * getView restore the animation when the row is redrawn.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.Question;

class TeacherCommentPlayListener implements View.OnClickListener{
    final String audioUrl;
    final Question question;
    final TeacherReportAdapter.TeacherReportHolder holder;
    final TeacherReportAdapter adapter;

    TeacherCommentPlayListener(TeacherReportAdapter adapter,String audioUrl,Question question,TeacherReportAdapter.TeacherReportHolder holder){
        this.adapter=adapter;
        this.audioUrl=audioUrl;
        this.question=question;
        this.holder=holder;
    }

	@Override
	public void onClick(View view) {
		adapter.userManager.play(audioUrl);
		// Set after playback starts so that a redraw during playback matches this question by
		// reference.
		adapter.selectedQuestion=question;
		adapter.imageManager.startFrameAnimation(holder.voiceIcon, R.drawable.img_questionaudio_n, R.drawable.anim_hwmix_question_audio);
	}
};
