package com.zalbevia.student.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the invitation code field joins, as the join button does.
 */
class SetMyClassEnterKeyListener implements View.OnKeyListener {

    final SetMyClassActivity activity;

    SetMyClassEnterKeyListener(SetMyClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            new SetMyClassJoinClickListener(activity).onClick(view);
            return true;
        }
        return false;
    }
}
