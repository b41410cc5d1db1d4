package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.BookTag;
import com.zalbevia.student.response.vo.FocusPicture;

import java.util.List;

/**
 * Book home page: the banner pictures and the tags, each with its first books.
 */
public class BookHomeResponse extends BaseResponse {

    public List<BookTag> bookTags;

    public List<FocusPicture> focusPictureList;
}
