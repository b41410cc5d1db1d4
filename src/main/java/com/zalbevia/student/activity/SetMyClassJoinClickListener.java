package com.zalbevia.student.activity;

import android.view.View;

import org.apache.commons.lang.StringUtils;

/**
 * Joins the class whose invitation code was typed in.
 */
class SetMyClassJoinClickListener implements View.OnClickListener {

    final SetMyClassActivity activity;

    SetMyClassJoinClickListener(SetMyClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String code = activity.classInput.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            activity.showToast("请输入班级邀请码");
        } else {
            activity.toggleSoftInput();
            activity.showLoading(null);
            activity.api.joinClass(code, new SetMyClassJoinCallback(activity));
        }
    }
}
