/*
 * Posted task whose only step is to call showSaveProgress on the vertical reading activity.
 */
package com.zalbevia.student.activity.hw;

class VerticalReadStepRunnable implements Runnable
{
    final HwVerticalReadActivity activity;

    VerticalReadStepRunnable(HwVerticalReadActivity activity) {

        this.activity = activity;

    }

    @Override
    public void run() {

        activity.showSaveProgress();

    }
}
