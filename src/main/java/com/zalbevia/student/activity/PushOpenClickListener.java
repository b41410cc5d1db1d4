/*
 * Click handler with the same body as the push detail listener: it passes its activity and push
 * response to BaseActivity.openHomeworkCover.
 */
package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.receiver.vo.BasePushResponse;

class PushOpenClickListener implements View.OnClickListener{

    final BaseActivity activity;
    final BasePushResponse response;

     PushOpenClickListener(BaseActivity activity, BasePushResponse response){
        this.activity=activity;
        this.response=response;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.openHomeworkCover(this.activity, this.response);
    }
}
