/*
 * Jumps the text reader to a tapped question. It stops audio and pending callbacks, seeks the
 * manager to the question, scrolls and refreshes the nav buttons, then rechecks audio.
 */
package com.zalbevia.student.activity.book;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.Question;

class TextReadItemClickListener implements AdapterView.OnItemClickListener {
    final TextReadActivity activity;

    TextReadItemClickListener(TextReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        activity.audioPlayer.stopPlayback();
        // Cancelling first keeps a pending auto step from moving past the tapped question.
        activity.cancelCallbacks();

        // list positions include the header views
        Question q = (Question) activity.adapter.getItem(position - activity.listView.getHeaderViewsCount());
        activity.homeworkManager.seekToQuestion(q);
        activity.scrollToCurrent();
        activity.updateNavButtons();
        activity.hasAudio();
    }
}
