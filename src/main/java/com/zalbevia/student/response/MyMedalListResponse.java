/*
 * Reply with the student's medal list and counts of unlocked and total medals.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Medal;

import java.util.List;

public class MyMedalListResponse extends BaseResponse{

    public int unlockCount;

    public int totalCount;

    public List<Medal> medalList;

}
