/*
 * Binds each BookTag to one row of the item_bookhome_tag layout, showing an image and a name. A
 * row is inflated only when no recycled view is offered, and its two child views are cached in a
 * TagHolder kept as the row's tag for later calls. Each call sets both the image and the text, so
 * a recycled row never keeps the previous tag's content.
 */
package com.zalbevia.student.adapter.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.BookTag;

import java.util.List;

public class BookTagAdapter extends ArrayAdapter<BookTag> {
    private LayoutInflater inflater;

    private final class TagHolder {
        public ImageView image;
        public TextView text;

        private TagHolder() {
        }
    }

    /**
     * The inflater is created once here and reused by every getView call.
     */
    public BookTagAdapter(Context context, int textViewResourceId, List<BookTag> tags) {
        super(context, textViewResourceId, tags);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagHolder holder;
        BookTag tag = (BookTag) getItem(position);
        if (tag.type == (byte) 4) {
        }
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_bookhome_tag, null);
            holder = new TagHolder();
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.item_bookhome_tag_img);
            holder.text = (TextView) convertView.findViewById(R.id.item_bookhome_tag_text);
        } else {
            holder = (TagHolder) convertView.getTag();
        }
        // A null imgUrl falls back to a bundled default drawable, so the image view does not keep
        // a recycled row's picture.
        if (tag.imgUrl != null) {
            ImageLoader.getInstance().displayImage(tag.imgUrl, holder.image);
        } else {
            holder.image.setImageResource(R.drawable.img_navdefault_1);
        }
        if (tag.name != null) {
            holder.text.setText(tag.name);
        } else {
            holder.text.setText("");
        }
        return convertView;
    }
}
