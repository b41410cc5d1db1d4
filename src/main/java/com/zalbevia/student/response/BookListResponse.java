package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Book;

import java.util.List;

/**
 * One page of books plus the total count across all pages.
 */
public class BookListResponse extends BaseResponse {

    public List<Book> books;

    public int totalCount;
}
