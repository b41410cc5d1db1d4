package com.zalbevia.util;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares a web page to WeChat, to a chat or to the moments timeline.
 */
public class WxUtils {

    /** WeChat turns down a thumbnail over 32 KB, so it is sent at this size at most. */
    private static final int THUMB_SIZE = 150;

    /**
     * session true shares to a chat, false to the timeline. Returns false when WeChat did not take
     * the request, e.g. when it is not installed.
     */
    public static boolean shareWebpage(IWXAPI api, String url, boolean session, Bitmap thumb, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.thumbData = toThumbData(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is echoed in WeChat's answer; the time keeps two shares apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    private static byte[] toThumbData(Bitmap bitmap) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
