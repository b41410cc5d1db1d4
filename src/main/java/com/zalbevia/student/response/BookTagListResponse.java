package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.BookTag;

import java.util.List;

/**
 * The subtags of a book tag, used as filters.
 */
public class BookTagListResponse extends BaseResponse {

    public List<BookTag> tags;
}
