package com.zalbevia.student.activity.eval;

/**
 * Starts answer playback once the delay is over.
 */
class AutoPlayDelayTask implements Runnable {
    final AutoPlayToggleListener parent;
    AutoPlayDelayTask(AutoPlayToggleListener parent){
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.activity.playAnswer(new AnswerPlaybackListener(this));
    }
}
