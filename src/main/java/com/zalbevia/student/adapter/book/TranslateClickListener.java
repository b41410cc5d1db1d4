/*
 * Toggles a page's translate icon and copies the new selected state into the adapter-wide
 * showNative flag, then rebinds only this page. Other built pages keep their old text until
 * refreshItem runs or they are rebuilt.
 */
package com.zalbevia.student.adapter.book;

import android.view.View;

import com.zalbevia.student.response.vo.Question;

class TranslateClickListener implements View.OnClickListener {

    final Question question;
    final HorizontalReadAdapter.HorizontalHolder holder;
    final HorizontalReadAdapter adapter;

    TranslateClickListener(HorizontalReadAdapter adapter, HorizontalReadAdapter.HorizontalHolder holder, Question question) {
        this.adapter = adapter;
        this.holder = holder;
        this.question = question;
    }

    @Override
    public void onClick(View view) {
        holder.translateIcon.setSelected(!holder.translateIcon.isSelected());
        adapter.showNative = holder.translateIcon.isSelected();

        // update current page
        adapter.bindHolder(question, holder);
    }
}
