/*
 * Touch listener that returns true for every event, so the loading overlay consumes touches and
 * views beneath it get none.
 */
package com.zalbevia.student.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
    final BaseActivity activity;

    TouchBlockListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
