/*
 * Button handler for the three-minute limit notice. Its click body is empty; it only keeps the
 * timer update that created it.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

class RecordDismissClickListener implements View.OnClickListener
{
    final RecordTimerUpdateRunnable parent;

    RecordDismissClickListener(RecordTimerUpdateRunnable parent) {

        this.parent = parent;

    }

    @Override
    public void onClick(View v) {

    }
}
