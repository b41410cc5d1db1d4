/*
 * Binds each StudentHomework into an item_hwinfo_homework row showing a type icon, title, star
 * rating, status icon, finished/published count and a deadline label. getView inflates a row only
 * when no recycled view is passed in, keeps the row's child views in a ViewHolder stored as the
 * view's tag, and then fills the row from the item at that position. The deadline label counts
 * down for unfinished work, or marks work that was finished after its deadline.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.StudentHomework;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListAdapter extends ArrayAdapter<StudentHomework> {

    private LayoutInflater inflater;
    /**
     * A separate copy of the constructor's list; getView indexes this copy rather than the list
     * held by ArrayAdapter.
     */
    private List<StudentHomework> homeworks;

    public HomeworkListAdapter(Context context, int resource, List<StudentHomework> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        this.homeworks = new ArrayList<StudentHomework>(objects);
    }

    /**
     * Child views of one row, looked up once at inflation and reused each time the row is
     * recycled.
     */
    private final class ViewHolder {
        public TextView titleText, completeCountText, closeTimeText, tipText;
        public RatingBar ratingBar;
        public ImageView typeImage, closeImage, statusImage;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so layout parameters declared on the row's root element
            // are not applied.
            convertView = inflater.inflate(R.layout.item_hwinfo_homework, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.item_hwinfo_type_img);
            holder.titleText = (TextView) convertView.findViewById(R.id.item_hwinfo_homework_title);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.item_hwinfo_status_img);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_hwinfo_rating_bar);
            holder.tipText = (TextView) convertView.findViewById(R.id.item_hwinfo_tip_text);
            holder.completeCountText = (TextView) convertView.findViewById(R.id.item_hwinfo_complete_count);
            holder.closeImage = (ImageView) convertView.findViewById(R.id.item_hwinfo_close_image);
            holder.closeTimeText = (TextView) convertView.findViewById(R.id.item_hwinfo_close_time);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items are taken from the private copy, so position must fall within the list passed to
        // the constructor.
        StudentHomework homework = homeworks.get(position);

        // 作业类型图标
        if (homework.type == 1 || homework.type == 10 || homework.type == 9) {
            holder.typeImage.setBackgroundResource(R.drawable.ic_gendu);
        } else if (homework.type == 4) {
            holder.typeImage.setBackgroundResource(R.drawable.ic_peiyin);
        } else if (homework.type == 3 || homework.type == 5) {
            holder.typeImage.setBackgroundResource(R.drawable.ic_luzhi);
        } else if (homework.type == 6) {
            holder.typeImage.setBackgroundResource(R.drawable.ic_clickread);
        } else if (homework.type == 11) {
            holder.typeImage.setBackgroundResource(R.drawable.ic_choice);
        } else {
            // Resource 0 removes the background, so a recycled row does not show the previous
            // item's icon.
            holder.typeImage.setBackgroundResource(0);
        }

        // 标题
        holder.titleText.setText(homework.title);

        // The stars are display-only and each one stands for 20 points of fullScore, so 100 gives
        // 5 stars and 60 gives 3; a null fullScore falls back to 5.
        holder.ratingBar.setIsIndicator(true);
        if (homework.fullScore != null) {
            holder.ratingBar.setNumStars(homework.fullScore.intValue() / 20);
        } else {
            holder.ratingBar.setNumStars(5);
        }
        switch (homework.status) {
            case 1: // 未完成
                holder.statusImage.setImageResource(R.drawable.btn_gowork);
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(0);
                holder.tipText.setVisibility(View.GONE);
                break;
            case 2: // 完成
                holder.statusImage.setImageResource(R.drawable.ic_complete);
                holder.ratingBar.setVisibility(View.GONE);
                holder.tipText.setVisibility(View.VISIBLE);
                break;
            case 3:// 完成已评星
                holder.statusImage.setImageResource(R.drawable.ic_complete);
                holder.ratingBar.setVisibility(View.VISIBLE);
                // The score uses the same 20 points per star, so a score of 85 gives 85 / 20f =
                // 4.25 filled stars.
                holder.ratingBar.setRating(homework.score.intValue() / 20f);
                holder.tipText.setVisibility(View.GONE);
                break;
            case 4:// 放弃
                holder.statusImage.setImageResource(R.drawable.ic_abandon);
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(0);
                holder.tipText.setVisibility(View.GONE);
                break;
        }

        // Shown as finished count over published count, for example 12/30.
        holder.completeCountText.setText(homework.totalFinishedCount + "/" + homework.totalPublishCount);

        // 结束时间
        if (homework.deadlineTime == null) {
            holder.closeTimeText.setVisibility(View.GONE);
            holder.closeImage.setVisibility(View.GONE);
        } else {
            holder.closeTimeText.setVisibility(View.VISIBLE);
            holder.closeImage.setVisibility(View.VISIBLE);

            long dateInterval;
            String timeText = "";
            if (homework.status == 1) {// 未完成
                // Remaining milliseconds until the deadline; zero or less counts as past due and
                // sets the label's selected state.
                dateInterval = homework.deadlineTime - System.currentTimeMillis();
                if (dateInterval <= 0) {
                    timeText = "已截止";
                    holder.closeTimeText.setSelected(true);
                } else {
                    holder.closeTimeText.setSelected(false);
                    // The remaining time is split into whole days, hours, minutes and seconds,
                    // with months = days / 30. For example, 90,061,000 ms gives 1 day, 1 hour, 1
                    // minute and 1 second, and because months is 0 the day count is shown.
                    long days = dateInterval / (1000 * 60 * 60 * 24);
                    long months = days / 30;
                    long hours = (dateInterval - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long minutes = (dateInterval - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                    long seconds = (dateInterval - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;

                    // Only the largest nonzero unit is shown, so 45 days gives months 1 and the
                    // month form. A remaining time under one second leaves every unit at 0 and
                    // timeText empty.
                    if (months > 0) {
                        timeText = months + "月";
                    } else if (days > 0 && days < 30) {
                        timeText = days + "天";
                    } else if (hours > 0 && hours < 24) {
                        timeText = hours + "小时";
                    } else if (minutes > 0 && minutes < 60) {
                        timeText = minutes + "分钟";
                    } else if (seconds > 0 && seconds < 60) {
                        timeText = seconds + "秒";
                    }
                }
            } else {
                // For any status other than 1, the label stays empty unless the finish time comes
                // after the deadline, in which case the overdue text is shown.
                holder.closeTimeText.setSelected(false);
                if (homework.deadlineTime != null) {
                    dateInterval = homework.deadlineTime - homework.finishTime;
                    if (dateInterval < 0) {
                        timeText = "超时";
                    }
                }
            }

            // An empty string clears any text left over from the recycled row.
            holder.closeTimeText.setText(timeText);
        }

        return convertView;
    }

}
