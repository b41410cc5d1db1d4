/*
 * Completes the evaluation request started by HwInfoEvalClickListener. On success it opens the
 * evaluation screen with the response, and on failure it reports the error; either way the
 * listener's view becomes clickable again.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.activity.eval.EvalIndexActivity;
import com.zalbevia.student.response.EvalIndexResponse;

class EvalIndexCallback implements ResponseCallback<EvalIndexResponse> {
    private HwInfoEvalClickListener parent;

    final View view;

    EvalIndexCallback(HwInfoEvalClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onSuccess(EvalIndexResponse response) {
        // Re-enables the view that HwInfoEvalClickListener.onClick disabled, which allows another
        // request.
        this.parent.view.setClickable(true);
        EvalIndexActivity.start(this.view.getContext(), response);
    }

    @Override
    public void onFailure(BaseException e, Throwable throwable) {
        this.parent.fragment.apiManager.handleError(e, throwable);
        this.parent.view.setClickable(true);
    }
}
