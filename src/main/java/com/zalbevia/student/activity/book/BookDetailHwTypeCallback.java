/*
 * Handles the reply to a lesson's homework type-and-mode request. Both outcomes first dismiss the
 * activity's loading indicator. A null or empty list shows a toast, while a non-empty list is
 * stored on the activity and offered in the type dialog.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.HwTypeResponse;

class BookDetailHwTypeCallback implements ResponseCallback<HwTypeResponse> {
    final BookDetailActivity activity;
    final int type;
    final Integer lessonId;

    BookDetailHwTypeCallback(BookDetailActivity activity, int type, Integer lessonId) {
        this.activity = activity;
        this.type = type;
        this.lessonId = lessonId;
    }

    @Override
    public void onSuccess(HwTypeResponse response) {
        activity.dismissLoading();

        // The type and lessonId captured at construction go to the dialog unchanged.
        if (response.hwTypeAndModeList == null || response.hwTypeAndModeList.size() == 0) {
            activity.showToast("暂无内容");
        } else {
            activity.modeList = response.hwTypeAndModeList;
            activity.showBookTypeDialog(type, lessonId, response.hwTypeAndModeList);
        }
    }

    @Override
    public void onFailure(BaseException e, Throwable throwable) {
        activity.dismissLoading();
        // Errors go to the activity's api object for handling, and no toast is shown here.
        activity.api.handleError(e, throwable);
    }
}
