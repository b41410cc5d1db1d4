/*
 * Answers a login prompt from the credit page by showing a yes/no confirmation dialog built on the
 * web view's own context.
 */
package com.zalbevia.student.fragment;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.zalbevia.student.activity.DuiBaCreditActivity;

class DuiBaLoginDialogListener implements DuiBaCreditActivity.DuiBaLoginListener {
    final DuiBaAutoLoginCallback duiBaAutoLoginCallback;

    DuiBaLoginDialogListener(DuiBaAutoLoginCallback duiBaAutoLoginCallback) {
        this.duiBaAutoLoginCallback = duiBaAutoLoginCallback;
    }

    @Override
    public void onLoginPrompt(WebView view, String url) {
        // Both buttons are given a null listener, so tapping either one only dismisses the dialog.
        new AlertDialog.Builder(view.getContext()).
                setTitle("跳转登录").
                setMessage("跳转到登录页面？").
                setPositiveButton("是", null).
                setNegativeButton("否", null).
                show();
    }
}
