package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Book;

/**
 * One book with its lessons (and their topics when asked for).
 */
public class BookDetailResponse extends BaseResponse {

    public Book book;
}
