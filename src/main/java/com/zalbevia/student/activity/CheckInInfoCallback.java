/*
 * Receives the check-in info request result for CheckInActivity. Success stores the response on
 * the activity first, because fillCalendar and updateViews read it, then hides loading and
 * redraws.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.CheckinInfoResponse;

class CheckInInfoCallback implements ResponseCallback<CheckinInfoResponse> {
    final CheckInActivity activity;
    CheckInInfoCallback(CheckInActivity checkInActivity){
        this.activity=checkInActivity;
    }

    @Override
    public void onSuccess(CheckinInfoResponse response) {
        this.activity.checkinInfo=response;
        this.activity.dismissLoading();
        this.activity.fillCalendar();
        this.activity.updateViews();
    }

    @Override
    public void onFailure(BaseException errorMessage, Throwable exception) {
        this.activity.dismissLoading();
        this.activity.api.handleError(errorMessage, exception);
        // The no-network screen appears only when no info was ever loaded, so a failed refresh
        // leaves the data already shown in place.
        if(this.activity.checkinInfo==null){
            this.activity.showNoNetwork();
        }
    }
}
