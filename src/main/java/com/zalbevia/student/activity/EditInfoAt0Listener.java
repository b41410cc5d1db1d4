/*
 * Opens UpdateInfoActivity from the profile screen, passing 0 to UpdateInfoActivity.start; sibling
 * listeners pass 2 and 3.
 */
package com.zalbevia.student.activity;

import android.view.View;

class EditInfoAt0Listener implements View.OnClickListener {


    final MyProfileActivity activity;


    EditInfoAt0Listener(MyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        UpdateInfoActivity.start(activity, 0);
    }


}
