/*
 * Reacts to a pick in the homework type list. The picked type-and-mode becomes the activity's
 * selected mode, the homework download starts with it, and the mask is hidden.
 */
package com.zalbevia.student.activity.book;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.adapter2.HwTypeAdapter;
import com.zalbevia.student.response.vo.HwTypeAndMode;

class BookDetailItemClickListener implements AdapterView.OnItemClickListener {
    final BookDetailActivity activity;
    final HwTypeAdapter adapter;
    final int position;
    final Integer lessonId;

    BookDetailItemClickListener(BookDetailActivity activity, HwTypeAdapter adapter, int position, Integer lessonId) {
        this.activity = activity;
        this.adapter = adapter;
        this.position = position;
        this.lessonId = lessonId;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        HwTypeAndMode typeAndMode = adapter.getItem(position);
        activity.selectedMode = typeAndMode;
        // this.position is the value captured at construction, not the clicked row; the row
        // position only looks up the item.
        activity.downloadHomework(this.position, lessonId, typeAndMode);
        activity.maskView.setVisibility(View.GONE);
    }
}
