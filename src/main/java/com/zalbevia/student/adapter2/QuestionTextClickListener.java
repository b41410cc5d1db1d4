/*
 * Posts a new AudioPlayEvent on the shared EventBus when a question page's text is tapped, the
 * same event the container and translate taps post.
 */
package com.zalbevia.student.adapter2;

import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;

class QuestionTextClickListener implements View.OnClickListener {
    final QuestionPagerAdapter owner;

    QuestionTextClickListener(QuestionPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventBus.getInstance().post(new ResponseHolders.AudioPlayEvent());
    }
}
