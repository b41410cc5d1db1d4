/*
 * Posts an AudioPlayEvent on the app EventBus, carrying the tapped row's question as its value.
 * Playback is left to the event's subscribers rather than done by TextReadAdapter.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.vo.Question;

class AudioPlayClickListener implements View.OnClickListener {
    final Question question;

    final TextReadAdapter adapter;

    AudioPlayClickListener(TextReadAdapter adapter, Question question) {
        this.adapter = adapter;
        this.question = question;
    }

    @Override
    public void onClick(View view) {
        ResponseHolders.AudioPlayEvent audioPlayEvent = new ResponseHolders.AudioPlayEvent();
        audioPlayEvent.setValue(question);
        EventBus.getInstance().post(audioPlayEvent);
    }
}
