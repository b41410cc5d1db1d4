package com.zalbevia.student.activity.hw;

import com.zalbevia.student.response.vo.Question;

/**
 * Starts recording the question a moment after the tap: through the speech scorer when the
 * question allows it, otherwise as a plain recording.
 */
class LoadQuestionRunnable implements Runnable {

    final HwBaseActivity activity;
    final Question question;

    LoadQuestionRunnable(final HwBaseActivity activity, final Question question) {
        this.activity = activity;
        this.question = question;
    }

    @Override
    public void run() {
        activity.evaluate(question);
    }
}
