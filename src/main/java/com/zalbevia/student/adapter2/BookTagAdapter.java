/*
 * Shows book tags as toggleable filter cells whose selection lives in each BookTag's isSelected
 * flag, not in the views. A shared BookTagClickListener flips that flag through the holder
 * attached to the tapped text view. The two getters scan all items to collect the selected tags or
 * their ids in list order.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.BookTag;

import java.util.ArrayList;
import java.util.List;

public class BookTagAdapter extends ArrayAdapter<BookTag> {
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;

	public BookTagAdapter(Context context, int resource, List<BookTag> bookTags) {
		super(context, resource, bookTags);
		inflater = LayoutInflater.from(context);
		clickListener = new BookTagClickListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookTag bookTag = getItem(position);
		BookTagHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_gridview_bookfilter, null);
			holder = new BookTagHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_gridview_bookfilter_text);
			// The text view carries the holder itself, so the click listener reaches the tag
			// currently bound to this row.
			holder.nameView.setTag(holder);
			holder.nameView.setOnClickListener(clickListener);
		} else {
			holder = (BookTagHolder) convertView.getTag();
		}

		// Rebinding the tag on every call keeps clicks on a recycled row pointed at the entry it
		// now shows.
		holder.tag = bookTag;
		holder.nameView.setText(bookTag.name);

		if (bookTag.isSelected) {
			holder.nameView.setSelected(true);
		} else {
			holder.nameView.setSelected(false);
		}
		return convertView;
	}

	public ArrayList<BookTag> getSelectedTags() {
		ArrayList<BookTag> results = new ArrayList<BookTag>();
		for (int i = 0; i < getCount(); i++) {
			BookTag t = getItem(i);
			if (t.isSelected) {
				results.add(t);
			}
		}
		return results;
	}

	public ArrayList<Integer> getSelectedTagIds() {
		ArrayList<Integer> results = new ArrayList<Integer>();
		for (int i = 0; i < getCount(); i++) {
			BookTag t = getItem(i);
			if (t.isSelected) {
				results.add(t.id);
			}
		}
		return results;
	}

	final class BookTagHolder {
		BookTag tag;
		TextView nameView;

		private BookTagHolder() {
		}
	}
}
