/*
 * Handles the province tag reply from LocationReceiver. The ids of the returned tags are saved as
 * the selected tags for the current book tag, and then books are loaded.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.response.ProvinceTagListResponse;
import com.zalbevia.student.response.vo.BookTag;

import java.util.ArrayList;

class ProvinceTagCallback implements ResponseCallback<ProvinceTagListResponse> {

    final LocationReceiver owner;

    ProvinceTagCallback(LocationReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ProvinceTagListResponse response) {
        ArrayList<Integer> tagIds = new ArrayList<Integer>();
        // Only the ids are kept, in reply order. An empty tag list saves an empty selection.
        for( BookTag tag : response.tags) {
            tagIds.add(tag.id);
        }
        owner.owner.activity.bookCacheManager.saveSelectedTags(owner.owner.activity.bookTag.id, tagIds);
        // Success and failure both post a runnable that calls loadBooks, so the book list loads
        // whether or not province tags arrive.
        owner.owner.handler.post(new RefreshTagsRunnable(this));
    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        // owner.owner is the LocationStartCallback, which is what holds the activity and the
        // handler.
        owner.owner.activity.api.handleError(e, t);
        owner.owner.handler.post(new RefreshFailureRunnable(this));
    }

}
