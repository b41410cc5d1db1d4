/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (plain stand-in: there is no
 * WeChat app here). Its IWXAPI records each request it is sent, in SENT_REQUESTS and the log, and
 * takes it; nothing answers, so handleIntent never finds an answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes the app's IWXAPI. */
public class WXAPIFactory {
    /** Every request sent through any IWXAPI, in order. */
    public static final List<BaseReq> SENT_REQUESTS = new CopyOnWriteArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT_REQUESTS.add(req);
                Log.i("WXAPI", "request " + req.transaction + " for app " + appId + " recorded");
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
