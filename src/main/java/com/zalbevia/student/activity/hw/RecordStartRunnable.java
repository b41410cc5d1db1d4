/*
 * Runnable that requests the default permissions; RecordStartCallback carries on once the result
 * arrives.
 */
package com.zalbevia.student.activity.hw;

class RecordStartRunnable implements Runnable {

    final RecordButtonClickListener parent;

    RecordStartRunnable(final RecordButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.requestDefaultPermissions(new RecordStartCallback(this));
    }
}// end of class
