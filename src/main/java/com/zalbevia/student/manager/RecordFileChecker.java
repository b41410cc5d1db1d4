/*
 * Runs on the background thread started by checkRecordFile and only schedules a
 * RecordFileCheckTask on the handler 100 ms later; that task reads the fields held here.
 */
package com.zalbevia.student.manager;

import android.os.Handler;

import com.zalbevia.student.callback.EvaluateListener;

import java.io.File;

class RecordFileChecker implements Runnable {
    final SpeechEvaluatorManager owner;
    final Handler handler;
    final File audioFile;
    final EvaluateListener callback;
    final String path;

    RecordFileChecker(SpeechEvaluatorManager owner, Handler handler, File audioFile, EvaluateListener callback, String path) {
        this.owner = owner;
        this.handler = handler;
        this.audioFile = audioFile;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        // The handler was created on the thread that called checkRecordFile, so the check and its
        // toasts run on that thread.
        handler.postDelayed(new RecordFileCheckTask(this), 100);
    }
}
