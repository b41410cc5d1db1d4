/*
 * Shows one image per HwTypeAndMode entry in a grid cell. getView reuses a TypeHolder kept as the
 * cell's tag and picks a bundled drawable by the entry's mode. It then asks ImageLoader to display
 * iconUrl into the same image view when that URL is non-empty. Example: mode 3 with an empty
 * iconUrl shows only btn_practice.
 */
package com.zalbevia.student.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.HwTypeAndMode;

import java.util.List;

public class HwTypeAdapter extends ArrayAdapter<HwTypeAndMode> {
    private LayoutInflater inflater;

    private final class TypeHolder {
        ImageView image;

        private TypeHolder() {
        }
    }

    public HwTypeAdapter(Context context, int textViewResourceId, List<HwTypeAndMode> bookLists) {
        super(context, textViewResourceId, bookLists);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder;
        HwTypeAndMode hwTypeAndMode = (HwTypeAndMode) getItem(position);
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_gridview_booktype, null);
            holder = new TypeHolder();
            convertView.setTag(holder);
            holder.image = (ImageView) convertView.findViewById(R.id.gridview_booktype_img);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }
        // Modes outside 1 to 4 clear the image, so a recycled view shows no previous cell's image;
        // iconUrl may still supply one.
        if (hwTypeAndMode.mode.byteValue() == (byte) 1) {
            holder.image.setImageResource(R.drawable.btn_listened);
        } else if (hwTypeAndMode.mode.byteValue() == (byte) 2) {
            holder.image.setImageResource(R.drawable.btn_learn);
        } else if (hwTypeAndMode.mode.byteValue() == (byte) 3) {
            holder.image.setImageResource(R.drawable.btn_practice);
        } else if (hwTypeAndMode.mode.byteValue() == (byte) 4) {
            holder.image.setImageResource(R.drawable.btn_test);
        } else {
            holder.image.setImageDrawable(null);
        }
        // A null or empty URL skips the load and leaves the mode drawable, or the cleared image,
        // in place.
        if (hwTypeAndMode.iconUrl != null && hwTypeAndMode.iconUrl.length() > 0) {
            ImageLoader.getInstance().displayImage(hwTypeAndMode.iconUrl, holder.image);
        }
        return convertView;
    }
}
