package com.zalbevia.student.activity.book;

import android.view.View;

class BookListTagApplyListener implements View.OnClickListener {
    final BookListActivity activity;

    BookListTagApplyListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closing the drawer also runs onDrawerClosed, which keeps the selection and reloads the
        // list.
        this.activity.drawerLayout.closeDrawer(this.activity.filterContainer);
        this.activity.bookCacheManager.saveSelectedTags(this.activity.bookTag.id, this.activity.filterAdapter.getSelectedTagIds());
    }
}
