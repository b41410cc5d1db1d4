/*
 * Confirm action of the update dialog. It downloads and opens the homework again with the values
 * from the reply that raised the dialog.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.response.HwDetailResponse;

class RedownloadClickListener implements View.OnClickListener {

    final HomeworkDetailCallback parent;
    final HwDetailResponse response;

    RedownloadClickListener(HomeworkDetailCallback parent, HwDetailResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onClick(View v) {
        // The index and homeworkId come from the HomeworkDetailCallback that created this
        // listener, so the same item is fetched again.
        parent.activity.downloadAndOpenHomework(parent.index, parent.homeworkId, response.hwChecksum, response.homework);
    }
}
