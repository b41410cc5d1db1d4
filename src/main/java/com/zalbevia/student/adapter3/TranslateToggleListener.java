/*
 * Flips a TextReadAdapter row's translate icon and shows or hides its native text to match. It
 * records the state in the adapter's showNative flag, so later updateItemViews calls keep the same
 * choice.
 */
package com.zalbevia.student.adapter3;

import android.view.View;

class TranslateToggleListener implements View.OnClickListener {
    final TextReadAdapter.ViewHolder holder;

    final TextReadAdapter adapter;

    TranslateToggleListener(TextReadAdapter adapter, TextReadAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        holder.translateIcon.setSelected(!holder.translateIcon.isSelected());
        if (holder.translateIcon.isSelected()) {
            holder.nativeText.setVisibility(View.VISIBLE);
            adapter.showNative = true;
        } else {
            holder.nativeText.setVisibility(View.GONE);
            adapter.showNative = false;
        }
    }
}
