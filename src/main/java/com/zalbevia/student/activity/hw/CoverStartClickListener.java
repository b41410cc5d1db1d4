/*
 * Start button on the homework cover. Status 1 routes to a screen chosen by homework type. Status
 * 4 reopens the homework. Any other status shows the recorded answer video or the report.
 */
package com.zalbevia.student.activity.hw;

import android.view.View;

import com.zalbevia.student.activity.book.VerticalReadActivity;

class CoverStartClickListener implements View.OnClickListener
{
    final HwCoverActivity activity;

    CoverStartClickListener(HwCoverActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onClick(View v) {

        // Type routing for status 1: types 1, 9 and 4 open HwContentActivity; type 6 opens
        // HwClickReadActivity; types 3 and 5 first request permissions; type 10 opens vertical
        // reading; type 11 opens HwMixActivity; any other type shows an unsupported-type toast.
        if (activity.studentHomework.status == 1) {
            switch (activity.homework.type)
            {
                case 1:
                case 9:
                case 4:
                    HwContentActivity.start(activity, activity.studentHomework, activity.homework);
                    break;

                case 6:
                    HwClickReadActivity.start(activity, activity.studentHomework, activity.homework);
                    break;

                case 3:
                case 5:
                    // Types 3 and 5 open nothing directly; CoverPermissionCallback, given this
                    // listener, continues after the permission result.
                    activity.requestDefaultPermissions(new CoverPermissionCallback(this));
                    break;

                case 10:
                    VerticalReadActivity.startStudentHomework(activity, activity.studentHomework, activity.homework);
                    break;

                case 11:
                    HwMixActivity.launch(activity, activity.studentHomework, activity.homework);
                    break;

                default:
                    activity.showToast("暂不支持的作业类型");
                    break;
            }
        }
        else if (activity.studentHomework.status != 4) {
            // Type 4 appears here too, so for a status other than 1 or 4 it plays the answer
            // video, although with status 1 it opens the content screen.
            if (activity.homework.type == 3 || activity.homework.type == 5 || activity.homework.type == 4)
            {
                if (activity.homeworkManager.getCurrentAnswerMediaPath() != null) {
                    // Plays only when the manager has a current answer media path; a null path
                    // shows a video-missing toast.
                    activity.playVideo(activity, activity.homeworkManager.getCurrentAnswerMediaPath(), activity.homework.info);
                }
                else {
                    activity.showToast("视频不存在");
                }
            }
            else {
                HwReportActivity.launch(activity, activity.studentHomework, activity.homework);
            }
        }
        else {
            // Reached only when status is exactly 4.
            activity.openHomework();
        }

    }
}
