/*
 * Touch listener that stops the parent view from taking over touch events while a gesture is in
 * progress on this view.
 */
package com.zalbevia.student.activity.book;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptListener implements View.OnTouchListener {

    final BookDetailActivity activity;

    TouchInterceptListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if( event.getAction() == MotionEvent.ACTION_DOWN ) {
            // Blocking starts on press, so the parent cannot claim the gesture before this view
            // moves.
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }

        if(event.getAction() == MotionEvent.ACTION_UP) {
            // Release restores the parent's interception. Any other action leaves the current
            // setting unchanged.
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the event unconsumed, so the view still handles its own touches.
        return false;
    }
}
