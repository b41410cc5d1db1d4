package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.ShareInfoResponse;

/**
 * Routes to shareTimeline; loading is dismissed whether the request succeeds or fails.
 */
class ShareQqCallback implements ResponseCallback<ShareInfoResponse> {
    final BaseActivity activity;

     ShareQqCallback(BaseActivity activity){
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
