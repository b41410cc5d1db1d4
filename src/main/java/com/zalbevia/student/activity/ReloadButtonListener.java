/*
 * Click handler that closes the medal popup through MyMedalActivity.hideMedalPopup; it reloads
 * nothing.
 */
package com.zalbevia.student.activity;

import android.view.View;

class ReloadButtonListener implements View.OnClickListener {


    final MyMedalActivity activity;


    ReloadButtonListener(MyMedalActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.hideMedalPopup();
    }


}
