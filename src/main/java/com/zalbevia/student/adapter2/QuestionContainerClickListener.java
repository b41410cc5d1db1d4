/*
 * Posts a new AudioPlayEvent on the shared EventBus whenever a question page's text container is
 * tapped; the clicked view is not inspected.
 */
package com.zalbevia.student.adapter2;

import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;

class QuestionContainerClickListener implements View.OnClickListener {
    final QuestionPagerAdapter owner;

    QuestionContainerClickListener(QuestionPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EventBus.getInstance().post(new ResponseHolders.AudioPlayEvent());
    }
}
