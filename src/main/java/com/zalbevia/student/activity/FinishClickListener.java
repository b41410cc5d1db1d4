/*
 * Closes the medal screen by finishing MyMedalActivity when the attached view is clicked.
 */
package com.zalbevia.student.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {


    final MyMedalActivity activity;


    FinishClickListener(MyMedalActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.finish();
    }


}
