/*
 * Toggles play state for one HwContentPagerAdapter page, using the foreign text's selected state
 * as the flag. For homework type 4 it posts an AudioPlayEvent and never calls the player directly.
 * For other types, selecting plays the question's local audio and deselecting stops playback.
 * Either way it sets showTranslation to match and redraws the text through showForeignText.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.vo.Question;

class PlayToggleListener implements View.OnClickListener {
    final HwContentPagerAdapter.HwContentPageHolder itemHolder;
    final Question question;
    final HwContentPagerAdapter adapter;

    PlayToggleListener(HwContentPagerAdapter adapter, HwContentPagerAdapter.HwContentPageHolder itemHolder, Question question) {
        this.adapter = adapter;
        this.itemHolder = itemHolder;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        if (adapter.homeworkManager.getHomework().type == 4) {
            ResponseHolders.AudioPlayEvent audioPlayEvent = new ResponseHolders.AudioPlayEvent();
            EventBus.getInstance().post(audioPlayEvent);
        }

        // The toggle runs before the checks below, which read the new state. Selecting also sets
        // playState 1 on the hosting HwContentActivity, so the context must be that activity.
        itemHolder.foreignText.setSelected(!itemHolder.foreignText.isSelected());

        // update ui state
        if (itemHolder.foreignText.isSelected()) {
            ((HwContentActivity) adapter.context).playState = 1;

            if (adapter.homeworkManager.getHomework().type != 4)
                adapter.userManager.play(adapter.homeworkManager.toLocalPath(question.audioUrl));

            adapter.showTranslation = true;
        } else {
            if (adapter.homeworkManager.getHomework().type != 4)
                adapter.userManager.stopPlayback();

            adapter.showTranslation = false;
        }
        adapter.showForeignText(itemHolder.foreignText, question);
    }
}
