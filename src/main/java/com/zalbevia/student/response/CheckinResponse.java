/*
 * Reply to a check-in, giving the credit earned and whether full attendance was reached, with that
 * bonus credit.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;

public class CheckinResponse extends BaseResponse{

    public boolean isFullAttendance;
    public int credit;
    public int fullAttendanceCredit;

}
