package com.zalbevia.student.manager;

/**
 * On the handler's thread, frees the manager for the next load and reports success unless a
 * download failed (FileDownloadCallback marks that in completed).
 */
class PrefetchDoneRunnable implements Runnable {
    final AwaitPrefetchRunnable parent;

    PrefetchDoneRunnable(AwaitPrefetchRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.loading = false;
        if (parent.callback != null) {
            parent.callback.onComplete(!parent.owner.completed, parent.owner.errors);
        }
    }
}
