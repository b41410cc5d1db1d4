/*
 * Handles the auto-login reply. On success it opens DuiBaCreditActivity at the url from the reply,
 * with fixed navigation and title colors, and then installs a login-prompt listener. On failure it
 * passes the error to the fragment's API manager and opens nothing.
 */
package com.zalbevia.student.fragment;

import android.content.Intent;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.activity.DuiBaCreditActivity;
import com.zalbevia.student.response.DuiBaAutoLoginResponse;

class DuiBaAutoLoginCallback implements ResponseCallback<DuiBaAutoLoginResponse> {
    final MyInfoFragment myInfoFragment;

    DuiBaAutoLoginCallback(MyInfoFragment myInfoFragment) {
        this.myInfoFragment = myInfoFragment;
    }

    @Override
    public void onSuccess(DuiBaAutoLoginResponse result) {
        Intent intent = new Intent();
        intent.setClass(myInfoFragment.getActivity(), DuiBaCreditActivity.class);
        intent.putExtra("navColor", "#ffffff");
        intent.putExtra("titleColor", "#4d4d4d");
        intent.putExtra("url", result.url);
        myInfoFragment.startActivity(intent);
        // loginListener is a static field of the activity class, so each successful reply replaces
        // the listener that an earlier one set.
        DuiBaCreditActivity.loginListener = new DuiBaLoginDialogListener(this);
    }

    @Override
    public void onFailure(BaseException exception, Throwable cause) {
        myInfoFragment.apiManager.handleError(exception, cause);
    }
}
