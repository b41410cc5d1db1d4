package com.zalbevia.student.activity;

import android.view.View;

/**
 * Closes the share menu, from its cancel button or a tap on the shade around it.
 */
class TabActivityShareCloseClickListener implements View.OnClickListener {

    final TabActivity activity;

    TabActivityShareCloseClickListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fadeOutShareMenu();
    }
}
