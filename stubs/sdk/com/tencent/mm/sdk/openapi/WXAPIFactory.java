/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (plain stand-in: there is no
 * WeChat app here). Its IWXAPI records each request it is sent, in SENT_REQUESTS and the log, and
 * answers it as a cancelled share: as WeChat does, it opens the app's wxapi.WXEntryActivity with
 * the answer in the intent's extras, where handleIntent finds it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes the app's IWXAPI. */
public class WXAPIFactory {
    /** Every request sent through any IWXAPI, in order. */
    public static final List<BaseReq> SENT_REQUESTS = new CopyOnWriteArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT_REQUESTS.add(req);
                Log.i("WXAPI", "request " + req.transaction + " for app " + appId + " recorded");
                // Nobody shares here: the answer is the one WeChat gives when the user backs out,
                // and it comes once the app has gone on.
                BaseResp resp = new BaseResp();
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                Bundle extras = new Bundle();
                resp.toBundle(extras);
                final Intent answer = new Intent().setClassName(context, entryActivity(context))
                        .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                new Handler(Looper.getMainLooper()).post(() -> context.getApplicationContext().startActivity(answer));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = intent == null ? null : BaseResp.fromBundle(intent.getExtras());
                if (resp == null) {
                    return false;
                }
                handler.onResp(resp);
                return true;
            }
        };
    }

    /**
     * The app's activity named wxapi.WXEntryActivity, which WeChat opens with its answers (it lies
     * under the package the app is known by at WeChat, not necessarily the manifest's).
     */
    static String entryActivity(Context context) {
        try {
            for (ActivityInfo activity : context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (activity.name.endsWith(".wxapi.WXEntryActivity")) {
                    return activity.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("WXAPI", e);
        }
        return context.getPackageName() + ".wxapi.WXEntryActivity";
    }
}
