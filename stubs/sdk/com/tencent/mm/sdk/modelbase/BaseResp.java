/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (plain stand-in): WeChat's
 * answer to a request.
 */
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer: an error code (ErrCode.ERR_OK when done) and text. */
public class BaseResp {
    /** Answer codes. */
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String errStr;
}
