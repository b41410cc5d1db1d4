/*
 * When the popup it is attached to closes, flips the header title's selected state, pairing with
 * the flip the filter toggle listener makes on open.
 */
package com.zalbevia.student.activity.book;

import android.widget.PopupWindow;

class BookListFilterDismissListener implements PopupWindow.OnDismissListener {
    final BookListActivity activity;

    BookListFilterDismissListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        this.activity.headerTitle.setSelected(!this.activity.headerTitle.isSelected());
    }
}
