/*
 * Switches the book list to the class picked in the class popup. It updates the header, the
 * adapter's selection and the activity's selected class, reloads the books and closes the popup.
 */
package com.zalbevia.student.activity.book;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.Clazz;

class BookListClassItemClickListener implements AdapterView.OnItemClickListener {
    final BookListActivity activity;

    BookListClassItemClickListener(BookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position also counts the list's header rows, so subtracting
        // getHeaderViewsCount gives the adapter index; with one header, position 3 maps to item 2.
        Clazz clazz = (Clazz) this.activity.classAdapter.getItem(position - this.activity.classListView.getHeaderViewsCount());
        this.activity.setHeaderTitle(clazz.info);
        this.activity.classAdapter.clearSelection();
        this.activity.classAdapter.selectedId = clazz.id;
        this.activity.selectedClazz = clazz;
        this.activity.loadBooksByClazz();
        this.activity.classPopup.dismiss();
    }
}
