/*
 * Handles touches on homework click-read pages. A press over a ready fragment that lands on a
 * question clears the current selection and posts that question on the event bus.
 */
package com.zalbevia.student.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.vo.Question;

class HwClickReadTouchListener implements View.OnTouchListener {
    private HwClickReadFragment.ClickReadAdapter holder;

    final HwClickReadFragment fragment;

    HwClickReadTouchListener(HwClickReadFragment.ClickReadAdapter holder, HwClickReadFragment fragment) {

        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only a press counts; touches before the fragment is ready are ignored.
        if ((holder.fragment.ready) && (event.getAction() == MotionEvent.ACTION_DOWN)) {
            // findQuestionAt gives null when the touch hits no question, and nothing is posted
            // then.
            Question question = holder.findQuestionAt(view, event);
            if (question != null) {
                holder.fragment.clearSelection();
                EventBus.getInstance().post(new ResponseHolders.QuestionHolder().setValue(question));
            }
        }
        // Not consuming the touch lets the view keep its own scroll and click handling.
        return false;
    }
}
