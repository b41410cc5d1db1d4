/*
 * Submits the chosen sex to the server as a byte code, showing a loading view meanwhile.
 */
package com.zalbevia.student.activity;

import android.view.View;

class UpdateSexClickListener implements View.OnClickListener {

    final UpdateInfoActivity activity;

    UpdateSexClickListener(UpdateInfoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        final byte sex;
        // Male gives 0; anything else gives 1, even when no button is checked and the id is -1.
        if (activity.sexGroup.getCheckedRadioButtonId() == activity.maleButton.getId())
            sex = 0;
        else
            sex = 1;

        activity.showLoading("正在提交");
        activity.api.updateStudentInfo(null, null, Byte.valueOf(sex), null, new UpdateSexCallback(this, sex));
    }

}
