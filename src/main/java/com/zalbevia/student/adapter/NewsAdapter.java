/*
 * Binds News items to list rows with a cover image, title and formatted creation time, reusing row
 * views through a ViewHolder stored in the view tag.
 */
package com.zalbevia.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.News;
import com.zalbevia.util.DateFormatter;

import java.util.List;

public class NewsAdapter extends ArrayAdapter<News> {

    private LayoutInflater inflater;

    public NewsAdapter(Context context, int textViewResourceId, List<News> objects) {

        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Holder lookups run only for a freshly inflated row; a recycled row reuses the holder
        // saved in its tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_newslist, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.image = ((ImageView) convertView.findViewById(R.id.item_newslist_img));
            holder.title = ((TextView) convertView.findViewById(R.id.item_newslist_name));
            holder.time = ((TextView) convertView.findViewById(R.id.item_newslist_time));

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        News item = getItem(position);

        // A missing image URL falls back to a bundled drawable, so a recycled row does not keep
        // the previous item's picture.
        if (item.imgUrl != null) {

            ImageLoader.getInstance().displayImage(item.imgUrl, holder.image);

        } else {

            holder.image.setImageResource(R.drawable.img_showbg);
        }

        holder.title.setText(item.title);

        // A null createTime clears the text instead of leaving the previous row's date.
        if (item.createTime != null) {

            holder.time.setText(DateFormatter.formatDate(item.createTime));

        } else {

            holder.time.setText("");
        }

        return convertView;
    }


    private final class ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView time;
    }

}
