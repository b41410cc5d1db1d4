/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (a service that is not rebuilt
 * here; plain stand-in): a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

/** A request to WeChat; the transaction names it in the answer. */
public class BaseReq {
    public String transaction;
}
