/*
 * Opens UpdateInfoActivity from the profile screen, passing 2 to UpdateInfoActivity.start; sibling
 * listeners pass 0 and 3.
 */
package com.zalbevia.student.activity;

import android.view.View;

class EditInfoAt2Listener implements View.OnClickListener {


    final MyProfileActivity activity;


    EditInfoAt2Listener(MyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        UpdateInfoActivity.start(activity, 2);
    }


}
