/*
 * Saves the typed alias in one of two ways, chosen by onlyReturnResult: hand the edited info back
 * over the EventBus, or submit it to the server.
 */
package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;

class UpdateAliasClickListener implements View.OnClickListener {

    final UpdateInfoActivity activity;

    UpdateAliasClickListener(UpdateInfoActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onClick(View v) {
        final String newName = activity.infoInput.getText().toString();

        // In return-only mode nothing is sent; whoever receives the InfoDeliveryHolder gets the
        // info with its alias already set.
        if (activity.onlyReturnResult) {
            activity.info.alias = newName;
            EventBus.getInstance().post(new ResponseHolders.InfoDeliveryHolder().setValue(activity.info));
            activity.finish();
        } else {
            activity.showLoading("正在提交");
            activity.api.updateStudentInfo(null, newName, null, null, new UpdateAliasCallback(this, newName));
        }
    }

}
