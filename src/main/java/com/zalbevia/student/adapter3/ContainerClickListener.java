/*
 * When a question's container is tapped, posts an AudioPlayEvent with no question set on the app
 * EventBus; subscribers decide which audio that means.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;

class ContainerClickListener implements View.OnClickListener {

    final VerticalQuestionPagerAdapter adapter;

    ContainerClickListener(VerticalQuestionPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // send event
        ResponseHolders.AudioPlayEvent audioPlayEvent = new ResponseHolders.AudioPlayEvent();
        EventBus.getInstance().post(audioPlayEvent);
    }
}
