package com.zalbevia.student.activity;

import android.content.Intent;
import android.view.View;

/**
 * The header's button on the homework tab opens "my teacher", the teacher's card from the
 * session.
 */
class TabActivityMineClickListener implements View.OnClickListener {

    final TabActivity activity;

    TabActivityMineClickListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, TeacherInfoActivity.class));
    }
}
