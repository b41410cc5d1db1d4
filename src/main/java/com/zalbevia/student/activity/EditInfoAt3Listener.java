/*
 * Opens UpdateInfoActivity from the profile screen, passing 3 to UpdateInfoActivity.start; sibling
 * listeners pass 0 and 2.
 */
package com.zalbevia.student.activity;

import android.view.View;

class EditInfoAt3Listener implements View.OnClickListener {


    final MyProfileActivity activity;


    EditInfoAt3Listener(MyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        UpdateInfoActivity.start(activity, 3);
    }


}
