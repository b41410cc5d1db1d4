package com.zalbevia.student.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Controls whether the homework click-read pager gets touch events, based on the fragment's ready
 * flag.
 */
class HwClickReadPagerTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Swallow touches until the page is ready
        if (!fragment.ready) {
            return true;
        }

        // Once ready, returning false passes the event on so the pager handles it normally.
        return false;
    }

    final HwClickReadFragment fragment;

    HwClickReadPagerTouchListener(HwClickReadFragment fragment) {
        this.fragment = fragment;
    }
}
