/*
 * Opens SetMyClassActivity on click, starting it from the clicked view's context.
 */
package com.zalbevia.student.activity;

import android.view.View;

class SetMyClassClickListener implements View.OnClickListener {


    final MyProfileActivity activity;


    SetMyClassClickListener(MyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        SetMyClassActivity.start(view.getContext());
    }


}
