/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (plain stand-in: there is no
 * WeChat app here). Its IWXAPI records each request it is sent, in SENT_REQUESTS and the log, and
 * takes it. No WeChat app answers here; an answer is what an intent to the app's WXEntryActivity
 * carries in the extras named below (as a test acting for WeChat sends it), which handleIntent
 * hands to the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes the app's IWXAPI. */
public class WXAPIFactory {
    /** Every request sent through any IWXAPI, in order. */
    public static final List<BaseReq> SENT_REQUESTS = new CopyOnWriteArrayList<>();
    /** Extras of an answer: its code (BaseResp.ErrCode.ERR_OK when done) and text. */
    public static final String EXTRA_ERR_CODE = "wx_errCode";
    public static final String EXTRA_ERR_STR = "wx_errStr";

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
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
