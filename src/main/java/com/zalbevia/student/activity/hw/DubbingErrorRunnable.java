/*
 * Posted to the handler when dubbing composition throws ContentException.
 */
package com.zalbevia.student.activity.hw;

import com.zalbevia.network.ApiClient;

class DubbingErrorRunnable implements Runnable {

    final DubbingTask task;
    final ApiClient.ContentException error;

    DubbingErrorRunnable(final DubbingTask task, final ApiClient.ContentException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        // Resets the committing flag and hides loading, then logs the stack trace and shows the
        // exception's message as a toast.
        task.activity.isCommitting = false;
        task.activity.dismissLoading();
        error.printStackTrace();
        task.activity.showToast(error.getMessage());
    }
}// end of class
