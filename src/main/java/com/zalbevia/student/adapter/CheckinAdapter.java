/*
 * Renders a check-in calendar grid from CheckinInfo cells, recycling views through a ViewHolder
 * stored as the view tag. Each cell's dataType picks one of three layouts: a numbered check-in
 * day, a weekday label, or an empty cell. Medal images are loaded through the shared ImageLoader
 * from the medal's locked or unlocked URL.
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
import com.zalbevia.student.response.vo.CheckinInfo;

import java.util.List;

public class CheckinAdapter extends ArrayAdapter<CheckinInfo> {

    private LayoutInflater inflater;

    public CheckinAdapter(Context context, int textViewResourceId, List<CheckinInfo> objects) {

        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled convertView already carries its holder in its tag, so the findViewById
        // lookups run only once per inflated view.
        ViewHolder holder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_checkin, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.dayText = (TextView) convertView.findViewById(R.id.item_checkin_day);
            holder.background = (ImageView) convertView.findViewById(R.id.item_checkin_bg);
            holder.medalImage = (ImageView) convertView.findViewById(R.id.item_checkin_medal);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        CheckinInfo item = getItem(position);

        if (item.dataType == 0) { // 打卡数据

            holder.dayText.setVisibility(View.VISIBLE);
            holder.dayText.setText("" + item.day);
            // The color is reset on every day cell because a recycled view may last have shown a
            // weekday in the other color.
            holder.dayText.setTextColor(getContext().getResources().getColor(R.color.black_d));

            if (item.medal != null) { // 奖章日，未打卡显示锁定图标

                holder.medalImage.setVisibility(View.VISIBLE);

                // Example: a medal day with isCheckin false loads imageLockedUrl and hides the
                // background; with isCheckin true it loads imageUnlockedUrl instead.
                if (item.isCheckin) {

                    ImageLoader.getInstance().displayImage(item.medal.imageUnlockedUrl, holder.medalImage);

                } else {

                    ImageLoader.getInstance().displayImage(item.medal.imageLockedUrl, holder.medalImage);
                }

                holder.background.setVisibility(View.GONE);

            } else {

                // Plain days show the background only when checked in.
                if (item.isCheckin) {

                    holder.background.setVisibility(View.VISIBLE);

                } else {

                    holder.background.setVisibility(View.GONE);
                }

                holder.medalImage.setVisibility(View.GONE);
            }

        } else if (item.dataType == 1) { // 星期

            holder.dayText.setVisibility(View.VISIBLE);
            holder.background.setVisibility(View.GONE);
            holder.medalImage.setVisibility(View.GONE);
            holder.dayText.setTextColor(getContext().getResources().getColor(R.color.black_b));
            holder.dayText.setText(item.weekday);

        } else { // 空白

            // Each branch sets the visibility of all three views, so nothing from a previously
            // bound cell stays visible.
            holder.dayText.setVisibility(View.GONE);
            holder.background.setVisibility(View.GONE);
            holder.medalImage.setVisibility(View.GONE);
        }

        return convertView;
    }


    private final class ViewHolder {

        public TextView dayText;
        public ImageView background;
        public ImageView medalImage;
    }

}
