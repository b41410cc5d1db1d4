/*
 * Finishes showing a loaded topic in the click-read pager. It hides the progress indicator and
 * shows a zoom view for each question. It may auto-play the first item, then refreshes the
 * selection.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;

class ClickReadTopicRunnable implements Runnable {
    @Override
    public void run() {
        adapter.fragment.hideProgress();

        if (topic != null) {
            // showZoom runs once per non-null question, so a topic with three non-null questions
            // calls it three times; a null topic skips this loop.
            for (Question question : topic.questions) {
                if (question != null) {
                    adapter.fragment.showZoom(topic, question);
                }
            }
        }

        // Mode 2 always auto-plays; otherwise play happens when the homework has no config or its
        // config's play value is 1.
        if (adapter.fragment.mode == 2) {
            adapter.autoPlayFirst();
        } else if (adapter.fragment.readManager.getHomework().hwConfig == null
                ||
                adapter.fragment.readManager.getHomework().hwConfig.play == 1) {
            adapter.autoPlayFirst();
        }
        // The selection is refreshed on every run, whether or not anything auto-played.
        adapter.fragment.updateSelection(true);
    }

    final ClickReadFragment.ClickReadPagerAdapter adapter;

    final Topic topic;

    ClickReadTopicRunnable(ClickReadFragment.ClickReadPagerAdapter adapter, Topic topic) {
        this.topic = topic;
        this.adapter = adapter;
    }
}
