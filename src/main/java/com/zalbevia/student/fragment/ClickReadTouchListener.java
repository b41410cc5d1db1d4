/*
 * Handles touches on click-read pages. On a press over a settled page it finds the question under
 * the touch, clears the current selection and posts that question on the event bus.
 */
package com.zalbevia.student.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.vo.Question;

class ClickReadTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        if (adapter.fragment.pageReady && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Only handle the touch when page is settled and get down event
            Question question = adapter.findQuestionAt(view, motionEvent);
            if (question != null) {
                adapter.fragment.deselectAll();
                EventBus.getInstance().post(new ResponseHolders.QuestionHolder().setValue(question));
            }
        }

        // Returning false leaves the event unconsumed, so the view's own handling, such as
        // scrolling, still runs.
        return false;
    }

    final ClickReadFragment.ClickReadPagerAdapter adapter;

    final ClickReadFragment fragment;

    ClickReadTouchListener(ClickReadFragment.ClickReadPagerAdapter adapter, ClickReadFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }
}
