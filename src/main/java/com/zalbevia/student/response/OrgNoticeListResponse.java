package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.OrgAnnouncement;

import java.util.List;

/**
 * One page of school announcements plus the total count.
 */
public class OrgNoticeListResponse extends BaseResponse {

    public List<OrgAnnouncement> organizationAnnouncements;

    public int totalCount;
}
