/*
 * When the foreign text is tapped, posts an AudioPlayEvent with no question attached on the app
 * EventBus, the same event ContainerClickListener sends.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;

class ForeignTextClickListener implements View.OnClickListener {

    final VerticalQuestionPagerAdapter adapter;

    ForeignTextClickListener(VerticalQuestionPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        ResponseHolders.AudioPlayEvent audioPlayEvent = new ResponseHolders.AudioPlayEvent();
        EventBus.getInstance().post(audioPlayEvent);
    }
}
