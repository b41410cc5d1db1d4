/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX (plain stand-in): the
 * share request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Holds the share request. */
public class SendMessageToWX {

    /** Shares a message to a chat (WXSceneSession) or to the moments timeline (WXSceneTimeline). */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
