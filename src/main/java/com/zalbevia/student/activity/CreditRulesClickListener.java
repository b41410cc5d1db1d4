package com.zalbevia.student.activity;

import android.view.View;

class CreditRulesClickListener implements View.OnClickListener {
    final DuiBaCreditActivity activity;

    CreditRulesClickListener(DuiBaCreditActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(
            View v) {
        // Opens the fixed credit rules page with the title 积分规则.
        LexueWebViewActivity.start(this.activity, "http://m.credits.example/49/90/p35565054397e06", "积分规则");
    }
}
