/*
 * Click handler bound at creation to one question; each click passes the clicked view and that
 * question to onRecordClick.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.response.vo.Question;

class QuestionClickListener implements View.OnClickListener {

    final HwBaseActivity listener;
    final Question question;

    QuestionClickListener(final HwBaseActivity listener, final Question question) {
        this.listener = listener;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        listener.onRecordClick(v, question);
    }
}// end of class
