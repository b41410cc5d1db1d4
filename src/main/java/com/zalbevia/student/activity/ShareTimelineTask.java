/*
 * Timeline counterpart of the message share. It sends the timeline link, timeline title and image
 * through WxUtils.shareWebpage with the flag false, and posts ShareTimelineErrorTask to the
 * handler when the share call returns false.
 */
package com.zalbevia.student.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalbevia.student.R;
import com.zalbevia.student.response.ShareInfoResponse;
import com.zalbevia.util.WxUtils;

class ShareTimelineTask implements Runnable{
    final BaseActivity activity;
    final ShareInfoResponse response;
    final IWXAPI api;
    final Handler handler;

     ShareTimelineTask(BaseActivity activity, ShareInfoResponse response, IWXAPI api, Handler handler){
        this.activity=activity;
        this.response=response;
        this.api=api;
        this.handler=handler;
    }

    @Override
    public void run() {

        Bitmap thumbBmp = BaseActivity.downloadBitmap(response.timelineImgUrl);
        // A failed image download falls back to the bundled share_logo drawable, so a thumbnail is
        // always passed.
        if(thumbBmp==null){
            thumbBmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.share_logo);
        }
        boolean success= WxUtils.shareWebpage(api, response.timelineLinkUrl, false, thumbBmp, this.response.timelineTitle,this.response.messageDesc);
        if(!success){
            this.handler.post(new ShareTimelineErrorTask(this));
        }
    }
}
