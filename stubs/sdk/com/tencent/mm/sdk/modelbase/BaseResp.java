/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (plain stand-in): WeChat's
 * answer to a request, carried to the app's WXEntryActivity in the extras of the intent that
 * opens it.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** WeChat's answer: an error code (ErrCode.ERR_OK when done) and text. */
public class BaseResp {
    /** Answer codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        /** The user went back without sharing. */
        int ERR_USER_CANCEL = -2;
    }

    private static final String ERR_CODE = "wxapi_resp_errcode";
    private static final String ERR_STR = "wxapi_resp_errstr";

    public int errCode;
    public String errStr;

    /** Puts this answer into the extras of the intent that carries it. */
    public void toBundle(Bundle bundle) {
        bundle.putInt(ERR_CODE, errCode);
        bundle.putString(ERR_STR, errStr);
    }

    /** The answer carried by the extras, or null when they carry none. */
    public static BaseResp fromBundle(Bundle bundle) {
        if (bundle == null || !bundle.containsKey(ERR_CODE)) {
            return null;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = bundle.getInt(ERR_CODE);
        resp.errStr = bundle.getString(ERR_STR);
        return resp;
    }
}
