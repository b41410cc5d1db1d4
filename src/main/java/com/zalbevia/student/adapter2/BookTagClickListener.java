/*
 * Toggles the tapped tag cell's selected state and copies the new state into the bound BookTag,
 * where the adapter's getters read it.
 */
package com.zalbevia.student.adapter2;

import android.view.View;

class BookTagClickListener implements View.OnClickListener {
	final BookTagAdapter owner;

	BookTagClickListener(BookTagAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		BookTagAdapter.BookTagHolder holder = (BookTagAdapter.BookTagHolder) v.getTag();
		v.setSelected(!v.isSelected());
		if (v.isSelected()) {
			holder.tag.isSelected = true;
		} else {
			holder.tag.isSelected = false;
		}
	}
}
