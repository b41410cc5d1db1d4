/*
 * Share button handler for a show-list row, built by ShowListAdapter for each bound item.
 */
package com.zalbevia.student.adapter;

import android.view.View;

import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;

/**
 * Opens TabActivity's share menu for this homework, by id.
 */
class ShareClickListener implements View.OnClickListener {

    /**
     * The adapter's context must be a TabActivity, since onClick casts it. A null brief.id throws
     * when it is unboxed.
     */
    final ShowListAdapter adapter;
    final StudentHomeworkBrief brief;

    ShareClickListener(ShowListAdapter adapter, StudentHomeworkBrief brief) {

        this.adapter = adapter;
        this.brief = brief;
    }

    @Override
    public void onClick(View view) {

        ((TabActivity) adapter.context).showShareMenu(brief.id.intValue());
    }
}
