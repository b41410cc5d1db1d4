package com.zalbevia.student.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks touches on the book click-read pages while the page is not ready (during auto-play),
 * so the reader cannot swipe or tap away from the page being read.
 */
class ClickReadPagerTouchListener implements View.OnTouchListener {
    final ClickReadFragment fragment;

    ClickReadPagerTouchListener(ClickReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes the event, so the pager ignores swipes and taps.
        return !fragment.pageReady;
    }
}
