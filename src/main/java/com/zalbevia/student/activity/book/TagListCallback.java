/*
 * Applies the book tag reply to BookListActivity. It sets up the drawer and the header filter,
 * fills the filter adapter, and marks tags that were saved as selected. It then shows their names
 * and refreshes the book list. The tag list is stored on the activity before refreshList is
 * called.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.manager.SelectedTagStore;
import com.zalbevia.student.response.BookTagListResponse;
import com.zalbevia.student.response.vo.BookTag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

class TagListCallback implements ResponseCallback<BookTagListResponse> {

    final BookListActivity activity;

    TagListCallback(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BookTagListResponse response) {
        activity.initDrawer();
        // With no tags, the filter container is hidden instead of building an empty header filter.
        if( response.tags != null && response.tags.size() > 0 ) {
            activity.initHeaderFilter();
        } else {
            activity.filterContainer.setVisibility(View.GONE);
        }
        if( response.tags == null ) {
            response.tags = new ArrayList<BookTag>();
        }
        activity.filterAdapter.clear();
        // Saved selections are looked up by the current book tag id. They go into a HashSet so
        // that each tag's check below is a set lookup instead of a list scan.
        List<Integer> selectedTagIds = SelectedTagStore.getInstance(activity).loadSelectedTags(activity.bookTag.id);
        Set<Integer> selectedTags = new HashSet<Integer>(selectedTagIds);
        List<String> selectedTagNames = new ArrayList<String>();
        // A missing tag list was replaced with an empty list above, so this loop can run safely.
        for ( BookTag tag : response.tags ) {
            // Only tags present in both the reply and the saved set are marked. Saved ids that no
            // longer appear in the reply are ignored.
            if ( selectedTags.contains(tag.id)) {
                tag.isSelected = true;
                selectedTagNames.add(tag.name);
            }
        }
        // tagsText is changed only when something matched. With no match it keeps its earlier
        // visibility and text. For example, matches "A" and "B" give "A·B".
        if( selectedTagNames.size() > 0 ) {
            activity.tagsText.setVisibility(View.VISIBLE);
            activity.tagsText.setText(StringUtils.join(selectedTagNames, "·"));
        }
        activity.filterAdapter.addAll(response.tags);
        activity.filterAdapter.notifyDataSetChanged();
        // activity.tags is set before refreshList, so the refresh sees the tag list that was just
        // marked.
        activity.tags = response.tags;
        activity.refreshList();

    }

    @Override
    public void onFailure(BaseException e, Throwable t) {
        activity.hideHintView();
        activity.api.handleError(e, t);
    }
}
