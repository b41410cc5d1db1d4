/*
 * Holds one medal and, on click, passes it to MyMedalActivity.setShowMedal; the medal is fixed
 * when the listener is built.
 */
package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.response.vo.Medal;

class MedalClickListener implements View.OnClickListener {


    final MyMedalActivity activity;

    final Medal medal;


    MedalClickListener(MyMedalActivity activity, Medal medal) {
        this.activity = activity;
        this.medal = medal;
    }


    @Override
    public void onClick(View view) {
        activity.setShowMedal(medal);
    }


}
