/*
 * Returns false for every touch, so it never consumes the event and the view's own touch handling
 * still runs.
 */
package com.zalbevia.student.activity.eval;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

    final EvalActivity activity;

    TouchBlockListener(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
