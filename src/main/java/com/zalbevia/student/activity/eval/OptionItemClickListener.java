/*
 * Handles a tap on a grid option. While the evaluation runs, the choice goes to selectGridOption
 * unless playSteps contains 4. Otherwise the option's audio is played if it has a URL, the video
 * is stopped and the choice is applied.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.QuestionSelection;

class OptionItemClickListener implements AdapterView.OnItemClickListener {

    final EvalActivity activity;

    OptionItemClickListener(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuestionSelection select = (QuestionSelection) activity.gridAdapter.getItem(position);
        if (activity.evalRunning) {
            if (!activity.playSteps.contains(4)) {
                activity.selectGridOption(select);
            }
        } else {
            if (select.audioUrl != null) {
                activity.audioManager.play(activity.evalManager.getLocalFilePath(select.audioUrl));
            }
            activity.videoView.stopPlayback();
            activity.selectGridOption(select);
        }
    }
}
