package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.OrgAnnouncement;
import com.zalbevia.student.response.vo.StudentCreditLog;

/**
 * Newest school announcement and credit change, each with how many are unread.
 */
public class NoticeHomeResponse extends BaseResponse {

    public OrgAnnouncement organizationAnnouncement;

    public int unreadAnnouncementCount;

    public StudentCreditLog studentCreditLog;

    public int unreadStudentCreditLogCount;
}
