/*
 * Receives the share-info response for a timeline share. Both paths dismiss loading first; then
 * success passes the response to BaseActivity.shareTimeline and failure goes to the API error
 * handler.
 */
package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.ShareInfoResponse;

class ShareTimelineCallback implements ResponseCallback<ShareInfoResponse> {
    final BaseActivity activity;

     ShareTimelineCallback(BaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(ShareInfoResponse response) {
        this.activity.dismissLoading();
        this.activity.shareTimeline(response);
    }

    @Override
    public void onFailure(BaseException errorMessage, Throwable exception) {
        this.activity.dismissLoading();
        this.activity.api.handleError(errorMessage, exception);
    }
}
