package com.zalbevia.student.activity;

import android.view.View;

/**
 * Edits the name (type 0) or the alias (type 2) on the edit screen in its result mode: it sends
 * nothing and hands the text back through an InfoDeliveryHolder event.
 */
class FirstLoginUpdateInfoListener implements View.OnClickListener {

    final FirstLoginActivity activity;
    final int type;

    FirstLoginUpdateInfoListener(FirstLoginActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        UpdateInfoActivity.startForResult(activity, type, activity.delivery);
    }
}
