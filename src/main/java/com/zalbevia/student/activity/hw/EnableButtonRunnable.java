package com.zalbevia.student.activity.hw;

/**
 * Re-enables the record button after the pause that guards against a double tap.
 */
class EnableButtonRunnable implements Runnable {

    final HwBaseActivity activity;

    EnableButtonRunnable(final HwBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recordButton.setEnabled(true);
    }
}
