/*
 * Binds StudentHomeworkBrief items to show-list rows: title, cover, author portrait and name, an
 * optional level, and a formatted like count. Rows are recycled through a ViewHolder kept in the
 * view tag, and bindView refills the row's fields on each call. PortraitClickListener and
 * ShareClickListener handle clicks and read the package-private context field.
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
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;
import com.zalbevia.util.CountFormatter;

import java.util.List;

public class ShowListAdapter extends ArrayAdapter<StudentHomeworkBrief> {

    private LayoutInflater inflater;
    /**
     * Fetched once from the HomeworkManager singleton in the constructor.
     */
    private HomeworkManager manager;
    Context context;

    public ShowListAdapter(Context context, int textViewResourceId, List<StudentHomeworkBrief> objects) {

        super(context, textViewResourceId, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.manager = HomeworkManager.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // Lookups happen only for a newly inflated row; reused rows read their holder from the
        // tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_showlist, null);

            holder = new ViewHolder();

            holder.infoText = ((TextView) convertView.findViewById(R.id.item_showlist_hwinfo));
            holder.coverImage = ((ImageView) convertView.findViewById(R.id.item_showlist_img));
            holder.portraitImage = ((ImageView) convertView.findViewById(R.id.item_showlist_portrait));
            holder.nameText = ((TextView) convertView.findViewById(R.id.item_showlist_name));
            holder.levelText = ((TextView) convertView.findViewById(R.id.item_showlist_level));
            holder.shareText = ((TextView) convertView.findViewById(R.id.item_showlist_share));
            holder.praiseText = ((TextView) convertView.findViewById(R.id.item_showlist_praise));
            holder.playButton = ((ImageView) convertView.findViewById(R.id.item_showlist_play_btn));

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        StudentHomeworkBrief item = getItem(position);

        bindView(holder, item);

        return convertView;
    }

    /**
     * For null fields each branch still writes its view, with empty text or a bundled drawable,
     * because the holder may still hold the previous item's content.
     */
    private void bindView(ViewHolder holder, StudentHomeworkBrief item) {

        if (item.title != null) {

            holder.infoText.setText(item.title);

        } else {

            holder.infoText.setText("");
        }

        if (item.coverUrl != null) {

            ImageLoader.getInstance().displayImage(item.coverUrl, holder.coverImage);

        } else { // 没有封面时使用默认封面

            holder.coverImage.setImageResource(R.drawable.img_showbg);
        }

        if (item.portraitUrl != null) {
            ImageLoader.getInstance().displayImage(item.portraitUrl, holder.portraitImage);

        } else { // 没有头像时使用默认头像

            holder.portraitImage.setImageResource(R.drawable.img_head);
        }


        // The portrait opens a profile only when profileWebUrl is set; otherwise it is made
        // unclickable.
        if (item.profileWebUrl != null) {

            holder.portraitImage.setOnClickListener(new PortraitClickListener(this, item));

        } else {

            holder.portraitImage.setClickable(false);
        }

        if (item.name != null) {

            holder.nameText.setText(item.name);

        } else {

            holder.nameText.setText("");
        }

        // When the level is absent the view is hidden entirely, so it takes no space in the row.
        if (item.level != null) {

            holder.levelText.setVisibility(View.VISIBLE);
            holder.levelText.setText(item.level);

        } else {

            holder.levelText.setVisibility(View.GONE);
            holder.levelText.setText("");
        }

        // likeCount is shown through CountFormatter rather than as a raw number.
        holder.praiseText.setText(CountFormatter.formatCount(item.likeCount));

        // The share listener is replaced on each bind so it targets the item now shown.
        holder.shareText.setOnClickListener(new ShareClickListener(this, item));
    }

    /**
     * Caches the row's views so bindView needs no lookups.
     */
    public final class ViewHolder {

        public TextView infoText;
        public ImageView coverImage;
        public ImageView portraitImage;
        public TextView nameText;
        public TextView levelText;
        public TextView shareText;
        public TextView praiseText;
        public ImageView playButton;
    }

}
