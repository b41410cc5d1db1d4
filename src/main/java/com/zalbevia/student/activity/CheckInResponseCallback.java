/*
 * Handles the result of the check-in submit request and reaches the activity through the listener
 * that sent it. Failures go to the activity's API error handler, and nothing is reloaded.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.CheckinResponse;

class CheckInResponseCallback implements ResponseCallback<CheckinResponse> {
    final CheckInSubmitClickListener checkInClickListener;
    CheckInResponseCallback(CheckInSubmitClickListener listener){
        this.checkInClickListener=listener;
    }
    @Override
    public void onSuccess(CheckinResponse response) {
        // After check-in succeeds, the info is reloaded behind a loading indicator and other
        // screens are notified through CreditEvent.
        this.checkInClickListener.activity.showToast("签到成功");
        // showLoading has to come before loadCheckinInfo, because CheckInInfoCallback dismisses
        // the loading indicator when the reload finishes, on success or failure.
        this.checkInClickListener.activity.showLoading(null);
        this.checkInClickListener.activity.loadCheckinInfo();

        EventBus.getInstance().post(new ResponseHolders.CreditEvent());
    }

    @Override
    public void onFailure(BaseException errorMessage, Throwable exception) {
        this.checkInClickListener.activity.api.handleError(errorMessage, exception);
    }
}
