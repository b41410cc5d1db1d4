package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.ShareInfoResponse;

/**
 * Routes to shareWeChat; loading is dismissed whether the request succeeds or fails.
 */
class ShareSinaCallback implements ResponseCallback<ShareInfoResponse> {
    final BaseActivity activity;

     ShareSinaCallback(BaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(ShareInfoResponse response) {
        this.activity.dismissLoading();
        this.activity.shareWeChat((response));
    }

    @Override
    public void onFailure(BaseException errorMessage, Throwable exception) {
        this.activity.dismissLoading();
        this.activity.api.handleError(errorMessage, exception);
    }
}
