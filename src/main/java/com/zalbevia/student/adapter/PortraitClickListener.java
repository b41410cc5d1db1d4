/*
 * Opens OtherMedalActivity for the homework author's profile URL, using ShowListAdapter's context.
 * ShowListAdapter attaches it only when that URL is non-null.
 */
package com.zalbevia.student.adapter;

import android.view.View;

import com.zalbevia.student.activity.OtherMedalActivity;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;

class PortraitClickListener implements View.OnClickListener {

    final ShowListAdapter adapter;
    final StudentHomeworkBrief brief;

    PortraitClickListener(ShowListAdapter adapter, StudentHomeworkBrief brief) {

        this.adapter = adapter;
        this.brief = brief;
    }

    @Override
    public void onClick(View view) {

        OtherMedalActivity.start(adapter.context, brief.profileWebUrl);
    }
}
