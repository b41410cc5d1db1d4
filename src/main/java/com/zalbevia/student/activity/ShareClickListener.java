/*
 * Opens the homework cover through startHwCoverAlt, using the clicked view's context and the
 * homework given at construction; the good-work dialog builds that homework from the push's id.
 */
package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.response.vo.StudentHomework;

class ShareClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final StudentHomework homework;

    ShareClickListener(BaseActivity activity, StudentHomework homework) {
        this.activity = activity;
        this.homework = homework;
    }

    @Override
    public void onClick(View v) {
        HwCoverActivity.startHwCoverAlt(v.getContext(),homework);

    }
}
