package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.ShareInfoResponse;

/**
 * Despite its name this uses shareTimeline, as the timeline callback does; loading is dismissed in
 * both outcomes.
 */
class ShareMessageCallback implements ResponseCallback<ShareInfoResponse> {
    final BaseActivity activity;

     ShareMessageCallback(BaseActivity activity){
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
