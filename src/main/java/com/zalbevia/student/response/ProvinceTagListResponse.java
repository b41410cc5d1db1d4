package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.BookTag;

import java.util.List;

/**
 * The book subtags of the province the student is in.
 */
public class ProvinceTagListResponse extends BaseResponse {

    public List<BookTag> tags;
}
