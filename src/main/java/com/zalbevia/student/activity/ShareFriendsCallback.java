package com.zalbevia.student.activity;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.ShareInfoResponse;

/**
 * Uses shareWeChat, as ShareWeChatCallback does; loading is dismissed on success and on error.
 */
class ShareFriendsCallback implements ResponseCallback<ShareInfoResponse> {
    final BaseActivity activity;

     ShareFriendsCallback(BaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onSuccess(ShareInfoResponse response) {
        this.activity.dismissLoading();
        this.activity.shareWeChat(response);
    }

    @Override
    public void onFailure(BaseException errorMessage, Throwable exception) {
        this.activity.dismissLoading();
        this.activity.api.handleError(errorMessage, exception);
    }
}
