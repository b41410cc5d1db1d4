/*
 * Server reply for check-in: the check-in records, a year, month and day, credits for checking in
 * today and tomorrow, this month's check-in days and full-attendance credit, and whether today is
 * checked in.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.CheckinInfo;

import java.util.List;

public class CheckinInfoResponse extends BaseResponse{

    public List<CheckinInfo> checkinInfoList;

    public int year;

    public int month;

    public int day;

    public int todayCheckinCredit;

    public int tomorrowCheckinCredit;

    public int monthlyCheckinDays;

    public int monthlyFullAttendanceCredit;

    public boolean todayIsCheckin;
}
