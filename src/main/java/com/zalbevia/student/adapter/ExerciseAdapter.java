/*
 * Binds StudentHomework items to exercise rows and supports a selection mode in which each row
 * shows a check box. The selected ids live in the hosting ExerciseListActivity: isSelected reads
 * them and the click listeners change them through toggleSelection, so the selection does not
 * depend on which row view shows an item. CheckClickListener and ItemClickListener read this
 * adapter's package-private fields. enterSelectionMode and exitSelectionMode flip the mode and
 * redraw the rows.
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
import com.zalbevia.student.activity.ExerciseListActivity;
import com.zalbevia.student.fragment.ExerciseListFragment;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.util.DateFormatter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseAdapter extends ArrayAdapter<StudentHomework> {

    LayoutInflater inflater;
    boolean selectionMode = false;
    /**
     * The constructor casts the context to this type, so the adapter can only be built with an
     * ExerciseListActivity as context; any other context throws ClassCastException.
     */
    ExerciseListActivity activity;
    /**
     * May be null; ItemClickListener checks it before opening a homework.
     */
    ExerciseListFragment listener;
    /**
     * Keyed by list position rather than homework id; exitSelectionMode empties it.
     */
    private Map<Integer, Boolean> checkedStates;

    public ExerciseAdapter(Context context, int textViewResourceId, List<StudentHomework> objects, ExerciseListFragment listener) {
        super(context, textViewResourceId, objects);
        activity = ((ExerciseListActivity) context);
        this.listener = listener;
        checkedStates = new HashMap<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_exercise, null);

            holder = new ViewHolder();

            holder.checkContainer = convertView.findViewById(R.id.item_myworks_check_container);
            holder.checkImage = ((ImageView) convertView.findViewById(R.id.item_myworks_check_img));
            holder.container = convertView.findViewById(R.id.item_myworks_container);
            holder.videoImage = ((ImageView) convertView.findViewById(R.id.item_myworks_videoimg));
            holder.playButton = ((ImageView) convertView.findViewById(R.id.item_myworks_playbtn));
            holder.titleText = ((TextView) convertView.findViewById(R.id.item_myworks_title_text));
            holder.timeText = ((TextView) convertView.findViewById(R.id.item_myworks_ctime_text));

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StudentHomework item = getItem(position);

        // New listeners are attached on each bind so a recycled row always acts on the item it
        // currently shows.
        holder.checkImage.setOnClickListener(new CheckClickListener(this, item));

        holder.container.setOnClickListener(new ItemClickListener(this, item, holder));

        if (item.coverUrl != null) {

            ImageLoader.getInstance().displayImage(item.coverUrl, holder.videoImage);

        } else { // 没有封面时显示默认背景

            // Without this reset a recycled row would keep the previous item's cover.
            holder.videoImage.setImageResource(R.drawable.bg_video_topic);

        }

        if (item.title != null) {

            holder.titleText.setText(item.title);

        } else {

            holder.titleText.setText("");
        }

        // A publishTime of 0 is treated as unset and leaves the time blank.
        if (item.publishTime != 0) {

            holder.timeText.setText(DateFormatter.formatDate(item.publishTime));

        } else {

            holder.timeText.setText("");
        }

        if (item.type == 4) { // 视频显示播放键

            holder.playButton.setVisibility(View.VISIBLE);

        } else { // 其他形式的练习没有视频，事先隐藏即可

            holder.playButton.setVisibility(View.GONE);
        }


        if (selectionMode) { // 需要显示选择框

            if (checkedStates.get(position) == null || checkedStates.get(position)) {

                checkedStates.put(position, false);
                holder.checkContainer.setVisibility(View.VISIBLE);
            }

            // The check state is read from the activity on every bind rather than kept in the row,
            // since rows are reused for other positions.
            if (activity.isSelected(item.id)) { // 判断该item对应的作品是否已被选中

                holder.checkImage.setSelected(true);

            } else {

                holder.checkImage.setSelected(false);
            }

        } else { // 隐藏选择框

            holder.checkContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    final class ViewHolder {

        public View checkContainer;
        public ImageView checkImage;
        public View container;
        public ImageView videoImage;
        public ImageView playButton;
        public TextView titleText;
        public TextView timeText;

        private ViewHolder() {}
    }


    public void enterSelectionMode() {

        selectionMode = true;
        // notifyDataSetChanged makes the list call getView again for the visible rows, so the
        // check boxes appear or disappear.
        notifyDataSetChanged();
    }

    public void exitSelectionMode() {

        selectionMode = false;
        checkedStates.clear(); // 清除掉当前全部的选择状态
        notifyDataSetChanged();
    }
}
