package com.zalbevia.view.pulllistview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Lets the list take only drags that are more vertical than horizontal, so a sideways swipe on a
 * row (a banner pager in the header, say) stays with that row.
 */
class PullGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PullListView pullListView;

    PullGestureListener(PullListView pullListView) {
        this.pullListView = pullListView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }
}
