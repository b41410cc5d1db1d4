/*
 * Runnable that finishes loading a click-read topic. It hides the progress dialog, adds a zoom
 * view for each non-null question of the topic, starts the first question when allowed and then
 * refreshes the selection.
 */
package com.zalbevia.student.fragment;

import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;

class HwClickReadTopicTask implements Runnable {
    final Topic topic;
    private HwClickReadFragment.ClickReadAdapter holder;

    HwClickReadTopicTask(HwClickReadFragment.ClickReadAdapter holder, Topic topic) {

        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void run() {
        holder.fragment.hideProgress();
        if (topic != null) {
            for (Question q : topic.questions) {
                if (q != null) holder.fragment.addZoomView(topic, q);
            }

        }

        // The first question loads in mode 2, or when the homework has no config or its play value
        // is 1; for example, mode 1 with play 0 skips it.
        if (holder.fragment.mode == 2)
            holder.loadFirstQuestion();
        else if (holder.fragment.manager.getHomework().hwConfig == null || holder.fragment.manager.getHomework().hwConfig.play == 1)
            holder.loadFirstQuestion();
        holder.fragment.updateSelection(true);
    }
}
