package com.zalbevia.student.activity;

import android.view.View;

import com.zalbevia.student.manager.AppConfig;

class CreditRulesClickListener implements View.OnClickListener {
    final DuiBaCreditActivity activity;

    CreditRulesClickListener(DuiBaCreditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(
            View v) {
        // Opens the credit rules page of the backend (BASE_URL) with the title 积分规则.
        LexueWebViewActivity.start(this.activity, AppConfig.getBaseUrl(this.activity) + "duiba/rules", "积分规则");
    }
}
