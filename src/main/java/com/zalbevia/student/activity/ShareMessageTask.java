/*
 * Shares the response's message link, title, description and image through WxUtils.shareWebpage
 * with the flag true. When the share call returns false, it posts ShareMessageErrorTask to the
 * given handler, so the toast is shown on that handler's thread.
 */
package com.zalbevia.student.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.zalbevia.student.R;
import com.zalbevia.student.response.ShareInfoResponse;
import com.zalbevia.util.WxUtils;

class ShareMessageTask implements Runnable{
    final BaseActivity activity;
    final ShareInfoResponse response;
    final IWXAPI api;
    final Handler handler;

     ShareMessageTask(BaseActivity activity, ShareInfoResponse response, IWXAPI api, Handler handler){
        this.activity=activity;
        this.response=response;
        this.api=api;
        this.handler=handler;
    }

    @Override
    public void run() {
        Bitmap thumbBmp = BaseActivity.downloadBitmap(response.messageImgUrl);
        // When the image cannot be downloaded, the bundled share_logo drawable is used instead, so
        // the share is still attempted with a thumbnail.
        if(thumbBmp==null){
            thumbBmp = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.share_logo);
        }
        boolean success= WxUtils.shareWebpage(this.api, this.response.messageLinkUrl, true, thumbBmp, this.response.messageTitle,this.response.messageDesc);
        if(!success){
            this.handler.post(new ShareMessageErrorTask(this));
        }

    }
}
