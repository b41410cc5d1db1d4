/*
 * Runs on the handler's thread after all uploads finish. If any upload failed, it ends the batch
 * and reports the errors; otherwise it asks the server to finish the evaluation and leaves the
 * uploading flag set until EvalFinishCallback replies.
 */
package com.zalbevia.student.manager;

class FinishEvaluationRunnable implements Runnable {
    final AwaitUploadsRunnable parent;

    FinishEvaluationRunnable(AwaitUploadsRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.session.failed) {
            parent.session.uploading = false;
            if (parent.callback != null) {
                parent.callback.onComplete(false, parent.session.errors);
            }
        } else {
            parent.uploader.finishEval(parent.session.evaluation.id, new EvalFinishCallback(this));
        }
    }
}
