package com.zalbevia.student.activity.eval;

/**
 * Asks for the recording permission once the delay is over; the answer is recorded when granted.
 */
class AutoPlayDelayTask implements Runnable {
    final AutoPlayToggleListener parent;
    AutoPlayDelayTask(AutoPlayToggleListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.activity.requestStoragePermission(new AnswerPlaybackListener(this));
    }
}
