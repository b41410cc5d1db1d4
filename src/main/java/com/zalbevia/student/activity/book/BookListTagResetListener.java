/*
 * Clears every tag filter. The saved selection for the current book tag is emptied, each tag is
 * marked unselected, and the filter adapter is refilled from the activity's tag list.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

import com.zalbevia.student.response.vo.BookTag;

import java.util.ArrayList;
import java.util.Iterator;

class BookListTagResetListener implements View.OnClickListener {
    final BookListActivity activity;

    BookListTagResetListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty selection is kept, so the next visit loads the book tag with no filter.
        this.activity.bookCacheManager.saveSelectedTags(this.activity.bookTag.id, new ArrayList<Integer>());
        Iterator it = this.activity.tags.iterator();
        while (it.hasNext()) {
            BookTag tag = (BookTag) it.next();
            tag.isSelected = false;
        }
        // The adapter is rebuilt from tags after the flags change, so its rows show the cleared
        // state.
        this.activity.filterAdapter.clear();
        this.activity.filterAdapter.addAll(this.activity.tags);
        this.activity.filterAdapter.notifyDataSetChanged();
    }
}
