/*
 * Flips the header title's selected state on click and shows the class popup only when the flip
 * leaves it selected; a click that clears it opens nothing.
 */
package com.zalbevia.student.activity.book;

import android.view.View;

class BookListFilterToggleListener implements View.OnClickListener {
    final BookListActivity activity;

    BookListFilterToggleListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.headerTitle.setSelected(!this.activity.headerTitle.isSelected());
        if (this.activity.headerTitle.isSelected()) {
            this.activity.showClassPopup();
        }
    }
}
