package com.zalbevia.student.activity.hw;

import android.widget.TextView;

import com.zalbevia.network.BaseException;
import com.zalbevia.student.event.common.HomeworkChangedEvent;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.response.vo.StudentHomework;

import java.util.List;

/**
 * Follows the upload of the answers: moves the progress bar, and at the end either leaves the
 * screen with the homework done (the cover then shows it with its credit) or says the upload
 * failed and lets the submit button be tapped again.
 */
class SubmitHomeworkCallback implements HomeworkManager.LoadCallback {

    final HwBaseActivity activity;
    final TextView submitButton;

    SubmitHomeworkCallback(final HwBaseActivity activity, final TextView submitButton) {
        this.activity = activity;
        this.submitButton = submitButton;
    }

    @Override
    public void onProgress(float progress) {
        activity.setSaveProgress(progress);
    }

    @Override
    public void onComplete(boolean allOk, List<BaseException> errors) {
        activity.hideSaveProgress();
        activity.isSubmitting = false;
        // The manager's copy is the one the upload completed (a screen may hold another copy).
        StudentHomework studentHomework = activity.homeworkManager.getStudentHomework();
        if (allOk) {
            Integer credit = studentHomework.credit;
            activity.showToast((studentHomework.isExercise ? "作品保存成功" : "作业提交成功")
                    + (credit != null && credit > 0 ? "，获得" + credit + "积分" : ""));
            activity.homeworkManager.setBackupStudentHomework(studentHomework);
            // The homework list and the home tab reload the homework's new state.
            EventBus.getInstance().post(new HomeworkChangedEvent());
            activity.finish();
        } else {
            activity.showToast(studentHomework.isExercise ? "作品保存失败，请重试" : "作业上传失败，请重试");
            submitButton.setClickable(true);
        }
    }
}
