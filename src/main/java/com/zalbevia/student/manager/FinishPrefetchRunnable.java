/*
 * Ends a media prefetch on the handler's thread: it rewinds the question cursor to the start,
 * clears the uploading flag, and reports success unless a download marked the session failed.
 */
package com.zalbevia.student.manager;

class FinishPrefetchRunnable implements Runnable {
    final AwaitDownloadsRunnable parent;

    FinishPrefetchRunnable(AwaitDownloadsRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.session.questionIndex = 0;
        parent.session.topicIndex = 0;
        parent.session.uploading = false;
        if (parent.callback != null) {
            parent.callback.onComplete(!parent.session.failed, parent.session.errors);
        }
    }
}
