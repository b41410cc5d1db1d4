package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.RankingList;

import java.util.List;

/**
 * The ranking lists of one scope and order, e.g. this week's and the overall one.
 */
public class RankingListResponse extends BaseResponse {

    public List<RankingList> rankingLists;
}
