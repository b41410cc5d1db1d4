/*
 * Takes the class list reply for BookListActivity and selects its first class as the default, then
 * builds the class filter.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.ClassListResponse;

class ClassListCallback implements ResponseCallback<ClassListResponse> {

    final BookListActivity activity;

    ClassListCallback(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ClassListResponse response) {
        // A null reply or an empty list changes nothing, which also keeps get(0) from being
        // reached on an empty list.
        if( response != null && response.clazzList.size() > 0 ) {
            activity.setHeaderTitle(response.clazzList.get(0).info);
            activity.clazzes = response.clazzList;
            activity.selectedClazz = response.clazzList.get(0);
            // This runs after clazzes and selectedClazz are set, so the filter is built from the
            // new list with the first entry selected.
            activity.initClassFilter();
        }
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.hideLoadingView(activity.loadingView);
        activity.api.handleError(e, t);
    }
}
