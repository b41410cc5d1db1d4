package com.zalbevia.student.activity.book;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class BookListDrawerListener implements DrawerLayout.DrawerListener {
    final BookListActivity activity;

    BookListDrawerListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    // Reloads the list with the selected tags once the filter drawer closes
    @Override
    public void onDrawerClosed(View drawerView) {
        // Every close of the drawer reloads, including closes without any change to the tags.
        this.activity.showLoadingView(this.activity.loadingView);
        this.activity.bookCacheManager.saveSelectedTags(this.activity.bookTag.id, this.activity.filterAdapter.getSelectedTagIds());
        // The selection is kept for the next visit before the list reloads with it.
        this.activity.refreshList();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
