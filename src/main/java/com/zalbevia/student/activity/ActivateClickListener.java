/*
 * Confirm handler for the activation dialog: it shows the loading overlay, sends the request id
 * and the typed code to the API with the caller's callback, then dismisses the dialog.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalbevia.network.ResponseCallback;

class ActivateClickListener implements View.OnClickListener {
    final BaseActivity activity;
    final int requestId;
    final EditText inputText;
    final ResponseCallback callback;
    final Dialog dialog;

    ActivateClickListener(BaseActivity activity, int requestId, EditText inputText, ResponseCallback callback, Dialog dialog) {
        this.activity = activity;
        this.requestId = requestId;
        this.inputText = inputText;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showLoading(null);
        // The code is read from the field at click time, and the dialog closes as soon as the
        // request is sent, before any response arrives.
        activity.api.authBookWithConsumeCode(Integer.valueOf(requestId), inputText.getText().toString(), callback);
        dialog.dismiss();
    }
}
