/*
 * When the question text is tapped, moves the homework position to the page's question and plays
 * that question's audio from its local path.
 */
package com.zalbevia.student.adapter.book;

import android.view.View;

class ReadClickListener implements View.OnClickListener {

    final ReadPageRunnable task;

    ReadClickListener(ReadPageRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        task.adapter.dataManager.seekToQuestion(task.question);
        task.adapter.audioManager.play(
                task.adapter.dataManager.toLocalPath(task.question.audioUrl));
    }
}
