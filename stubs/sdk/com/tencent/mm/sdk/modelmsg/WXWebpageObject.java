/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXWebpageObject (plain stand-in): a
 * shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

/** The page a share points at. */
public class WXWebpageObject {
    public String webpageUrl;
}
