/*
 * On click, opens the homework cover for a push message by calling BaseActivity.openHomeworkCover
 * with the stored activity and push response.
 */
package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.receiver.vo.BasePushResponse;

class PushDetailClickListener implements View.OnClickListener{

    final BaseActivity activity;
    final BasePushResponse response;

     PushDetailClickListener(BaseActivity activity, BasePushResponse response){
        this.activity=activity;
        this.response=response;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.openHomeworkCover(this.activity, this.response);
    }
}
