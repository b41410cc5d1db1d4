/*
 * Response callback for the credit earned by sharing. A positive credit shows a styled toast with
 * the amount. Zero or a negative value shows a plain share-succeeded toast. Failures go to the API
 * error handler.
 */
package com.zalbevia.student.activity.hw;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.CreditResponse;
import com.zalbevia.util.SpanUtils;

class CreditCallback implements ResponseCallback<CreditResponse> {

    final HwCoverActivity activity;

    CreditCallback(final HwCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CreditResponse creditResponse) {
        // 如果积分大于0，用toast显示积分信息，否则，显示普通toast
        if (creditResponse.credit > 0) {

            String str = "+" + creditResponse.credit + "积分";
            SpannableString ss = new SpannableString(str);
            // The colour covers the whole string. The two size spans split it at length minus 2,
            // because the suffix after the number is two characters long. For credit 5, "+5积分" has
            // length 4: indices 0 to 2 ("+5") get 56dp and 2 to 4 get 12dp.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffd128")), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(SpanUtils.dpToPx(activity, 56)), 0, str.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(SpanUtils.dpToPx(activity, 12)), str.length() - 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            Toast.makeText(activity, ss, Toast.LENGTH_SHORT).show();

        } else {
            // This branch uses a long toast; the credit toast is short.
            Toast toast = Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onFailure(BaseException e, Throwable throwable) {
        activity.api.handleError(e, throwable);
    }
}// end of class
