/*
 * Opens the book list screen for the tag tapped in the home fragment's tag grid.
 */
package com.zalbevia.student.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.activity.book.BookListActivity;
import com.zalbevia.student.response.vo.BookTag;

class BookHomeItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the tag adapter directly, with no header offset subtracted.
        BookTag tag = fragment.tagAdapter.getItem(position);
        BookListActivity.start(fragment.getActivity(), tag);
    }

    final BookHomeFragment fragment;

    BookHomeItemClickListener(BookHomeFragment fragment) {
        this.fragment = fragment;
    }
}
