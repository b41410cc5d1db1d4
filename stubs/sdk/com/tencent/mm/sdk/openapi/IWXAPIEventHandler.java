/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPIEventHandler (plain stand-in):
 * hears what WeChat sends back.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/** Told of a request from WeChat or of its answer to one of the app's. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
