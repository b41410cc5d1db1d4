package com.zalbevia.student.manager;

/**
 * If any answer failed to upload, reports the errors (the student can submit again); otherwise
 * tells the server the homework is done, with the score worked out on the device as its
 * suggestion. The loading flag stays set until that request returns.
 */
class CompleteHomeworkRunnable implements Runnable {
    final AwaitRecognitionRunnable parent;

    CompleteHomeworkRunnable(AwaitRecognitionRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        HomeworkManager owner = parent.owner;
        if (owner.completed) {
            owner.loading = false;
            if (parent.callback != null) {
                parent.callback.onComplete(false, owner.errors);
            }
            return;
        }
        // Mixed exercises score by the share of questions right; the others by the mean spoken
        // score, shown as elsewhere (mapped, times 20: a mean of 4.3 maps to about 86).
        Integer suggestScore;
        if (owner.homework.type == 11) {
            suggestScore = owner.getAccuracy();
        } else {
            Double average = owner.averageMachineScore();
            suggestScore = average == null ? null : (int) (owner.mapIflyScore(average) * 20);
        }
        parent.api.completeHw(owner.studentHomework.id, suggestScore, new CompleteHomeworkCallback(this));
    }
}
