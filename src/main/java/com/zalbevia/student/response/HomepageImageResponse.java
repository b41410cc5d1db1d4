package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

/**
 * The splash advert: its image, text and expiry; path is where the app stored the image.
 */
public class HomepageImageResponse extends BaseResponse {

    public String imgUrl;

    public String desc;

    public Long expireTime;

    public String path;
}
