/*
 * Click listener that holds the arguments of one homework download. Each click starts the download
 * and open again with exactly these values.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.response.vo.Homework;

class DownloadClickListener implements View.OnClickListener {

    final BookDetailActivity activity;
    final int bookId;
    final int topicId;
    final String path;
    final Homework homework;

    DownloadClickListener(BookDetailActivity activity, int bookId, int topicId, String path, Homework homework) {
        this.activity = activity;
        this.bookId = bookId;
        this.topicId = topicId;
        this.path = path;
        this.homework = homework;
    }

    @Override
    public void onClick(View v) {
        activity.downloadAndOpenHomework(bookId, topicId, path, homework);
    }
}
