/*
 * Click handler on the profile screen that opens the birthday picker through
 * MyProfileActivity.showBirthPicker.
 */
package com.zalbevia.student.activity;

import android.view.View;

class ProfileActionClickListener implements View.OnClickListener {


    final MyProfileActivity activity;


    ProfileActionClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.showBirthPicker();
    }


}
