/*
 * Reply with share content: a general url, title and description, plus separate title, link and
 * image fields for message and timeline sharing, and a description for messages.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

public class ShareInfoResponse extends BaseResponse{

    public String url;

    public String title;

    public String desc;

    public String messageTitle;

    public String messageDesc;

    public String messageLinkUrl;

    public String messageImgUrl;

    public String timelineTitle;

    public String timelineLinkUrl;

    public String timelineImgUrl;

}
