/*
 * Takes the typed name and either returns it to the caller through the EventBus or sends it to the
 * server, as onlyReturnResult decides.
 */
package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;

class UpdateNameClickListener implements View.OnClickListener {

    final UpdateInfoActivity activity;

    UpdateNameClickListener(UpdateInfoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        final String newName = activity.infoInput.getText().toString();

        if (activity.onlyReturnResult) {
            activity.info.name = newName;
            EventBus.getInstance().post(new ResponseHolders.InfoDeliveryHolder().setValue(activity.info));
            activity.finish();
        } else {
            activity.showLoading("正在提交");
            // Only the first argument is set, and the same text goes to UpdateNameCallback for the
            // cache update.
            activity.api.updateStudentInfo(newName, null, null, null, new UpdateNameCallback(this, newName));
        }
    }

}
