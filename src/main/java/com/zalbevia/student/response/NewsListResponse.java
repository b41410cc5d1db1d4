package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.News;

import java.util.List;

/**
 * One page of news plus the total count.
 */
public class NewsListResponse extends BaseResponse {

    public List<News> newsList;

    public int totalCount;
}
