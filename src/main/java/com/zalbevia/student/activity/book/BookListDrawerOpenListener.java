/*
 * Opens the tag filter drawer on click. The drawer layout is first raised above its sibling views
 * so the drawer is drawn on top.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class BookListDrawerOpenListener implements View.OnClickListener {
    final BookListActivity activity;

    BookListDrawerOpenListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.drawerLayout.bringToFront();
        this.activity.drawerLayout.openDrawer(this.activity.filterContainer);
    }
}
