package com.zalbevia.student.activity.book;

import android.view.View;

class BookListTagApplyListener implements View.OnClickListener {
    final BookListActivity activity;

    BookListTagApplyListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing the drawer also triggers onDrawerClosed, which fetches and refreshes the list
        // again.
        this.activity.drawerLayout.closeDrawer(this.activity.filterContainer);
        this.activity.bookCacheManager.fetchBooks(this.activity.bookTag.id, this.activity.filterAdapter.getSelectedTags());
    }
}
