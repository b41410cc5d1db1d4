/*
 * Binds StudentHomework items into item_studenthw_list rows in one of two modes fixed at
 * construction. Mode 1 lists homework with its publish time, reject marker and the classmates who
 * have finished. Mode 2 lists the student's results with finish time, teacher rating, medal or
 * give-up state. Each row also gets the title, a type label and icon, and a deadline line that
 * counts down for unfinished work or flags work finished after its deadline. Rows are recycled
 * through a ViewHolder tag, so getView sets the fields it uses from the current item.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;
import com.zalbevia.util.DateFormatter;

import java.util.List;

public class StudentHomeworkAdapter extends ArrayAdapter<StudentHomework> {

    /**
     * Cached child views of one row, plus the deadline label's original colours captured at
     * inflation.
     */
    public final class ViewHolder {
        public TextView typeText, rejectText, deadlineText, titleText, timeText,
                scoreText, finishInfoText;

        // 学生成绩列表属性
        /**
         * 分数评分星
         */
        public RatingBar scoreRating;
        public View scoreContainer, finishInfoContainer, giveUpContainer;
        public ImageView typeImage, medalImage;
        public LinearLayout finishInfoList;
        /**
         * The deadline label's colours from the layout, saved once so they can be restored after
         * the red overdue colour is applied.
         */
        public ColorStateList deadlineColors;

    }

    private LayoutInflater inflater;
    private Context context;
    /**
     * 1 selects the homework list and 2 the student results list, as the inline comments below
     * mark; it is assigned only in the constructor and read on every bind.
     */
    private int mode;

    public StudentHomeworkAdapter(Context context, int resource,
                                  List<StudentHomework> objects, int mode) {
        super(context, resource, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_studenthw_list, null);
            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.typeText = (TextView) convertView
                    .findViewById(R.id.item_studenthwlist_type_text);
            holder.typeImage = (ImageView) convertView
                    .findViewById(R.id.item_studenthwlist_type_img);

            holder.rejectText = (TextView) convertView
                    .findViewById(R.id.item_studenthwlist_reject_text);
            holder.deadlineText = (TextView) convertView
                    .findViewById(R.id.item_studenthwlist_deadline);
            // Captured before any bind changes the colour, so it holds the layout's own colours.
            holder.deadlineColors = holder.deadlineText.getTextColors();
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.item_studenthwlist_title);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.item_studenthwlist_time);
            // 成绩
            holder.scoreContainer = convertView
                    .findViewById(R.id.item_studenthwlist_score_container);
            holder.scoreText = (TextView) convertView
                    .findViewById(R.id.item_studenthwlist_score);
            holder.scoreRating = (RatingBar) convertView
                    .findViewById(R.id.item_studenthwlist_score_rating);
            holder.medalImage = (ImageView) convertView
                    .findViewById(R.id.item_studenthwlist_score_medal_img);
            // Stars are display-only; set once because recycling keeps the setting.
            holder.scoreRating.setIsIndicator(true);

            // 放弃
            holder.giveUpContainer = convertView
                    .findViewById(R.id.item_studenthwlist_giveup_container);

            // 同学完成信息
            holder.finishInfoContainer = convertView
                    .findViewById(R.id.item_studenthwlist_finishinfo_container);
            holder.finishInfoList = (LinearLayout) convertView
                    .findViewById(R.id.item_studenthwlist_finishinfo_list);
            holder.finishInfoText = (TextView) convertView
                    .findViewById(R.id.item_studenthwlist_finishinfo_text);

            // The score label's visibility depends only on mode, which is fixed for this adapter,
            // so it is set once when the row is inflated.
            View scoreText = convertView
                    .findViewById(R.id.item_studenthwlist_score);
            if (mode == 1) {
                scoreText.setVisibility(View.GONE);
            } else if (mode == 2) {
                scoreText.setVisibility(View.VISIBLE);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StudentHomework homework = getItem(position);
        holder.titleText.setText(homework.title);
        if (mode == 1) {// 作业模式
            // Mode 1 shows the publish time and mode 2 the finish time, both formatted by
            // DateFormatter.formatDate.
            holder.timeText.setText(DateFormatter.formatDate(homework.publishTime));
        } else if (mode == 2) {// 学生成绩列表模式
            holder.timeText.setText(DateFormatter.formatDate(homework.finishTime));
        }

        // 截至时间
        String deadlineText = null;
        // A null deadlineText ends up as an empty label; it is assigned only in the past-due,
        // countdown and overdue-finish cases.
        long deadlineTime = 0;
        holder.deadlineText.setTextColor(holder.deadlineColors);

        if (homework.status == 1) {
            if (homework.deadlineTime != null) {
                // Remaining milliseconds; zero or less sets the label's selected state and shows
                // the past-due text.
                deadlineTime = (homework.deadlineTime - System
                        .currentTimeMillis());
                if (deadlineTime <= 0) {
                    deadlineText = "已截止";
                    holder.deadlineText.setSelected(true);
                } else {
                    holder.deadlineText.setSelected(false);
                    // Split like a countdown with months = days / 30. For example, 3,600,000 ms
                    // gives 0 days and 1 hour, so the hours form is shown, while 40 days gives
                    // months 1 and only the month form. Under one second every unit is 0 and the
                    // label stays empty.
                    long days = deadlineTime / (1000 * 60 * 60 * 24);
                    long months = days / 30;
                    long hours = (deadlineTime - days * (1000 * 60 * 60 * 24))
                            / (1000 * 60 * 60);
                    long minutes = (deadlineTime - days * (1000 * 60 * 60 * 24) - hours
                            * (1000 * 60 * 60)) / (1000 * 60);
                    long seconds = ((deadlineTime - days * (1000 * 60 * 60 * 24) - hours
                            * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000);

                    if (months > 0) {
                        deadlineText = months + "个月后截止";
                    } else if (days > 0 && days < 30) {
                        deadlineText = days + "天后截止";
                    } else if (hours > 0 && hours < 24) {
                        deadlineText = hours + "小时后截止";
                    } else if (minutes > 0 && minutes < 60) {
                        deadlineText = minutes + "分钟后截止";
                    } else if (seconds > 0 && seconds < 60) {
                        deadlineText = seconds + "秒后截止";
                    }
                }
            }
        } else {
            // Only statuses 2 and 3 can flag finishing after the deadline; status 4 and other
            // values leave the label empty.
            if (homework.status == 2 || homework.status == 3) {// 完成
                if (homework.deadlineTime != null) {
                    deadlineTime = (homework.deadlineTime - homework.finishTime);
                    if (deadlineTime < 0) {
                        // Red is set here; the layout's colors are restored before each bind.
                        holder.deadlineText.setTextColor(context.getResources()
                                .getColor(R.color.red_b));
                        deadlineText = "超时完成";
                    }
                }
            }
        }
        if (deadlineText != null) {
            holder.deadlineText.setText(deadlineText);
        } else {
            holder.deadlineText.setText("");
        }

        // An unlisted type clears the recycled row's label and icon.
        switch (homework.type) {
            case 1: // 读
            case 10:
            case 9:
                holder.typeText.setText("听读");
                holder.typeText.setTextColor(context.getResources().getColor(
                        R.color.red_a));
                holder.typeImage.setImageResource(R.drawable.ic_gendu);
                break;
            case 4:// 配音
                holder.typeText.setText("配音");
                holder.typeText.setTextColor(context.getResources().getColor(
                        R.color.green_a));
                holder.typeImage.setImageResource(R.drawable.ic_peiyin);
                break;
            case 6:// 点读
                holder.typeText.setText("点读");
                holder.typeText.setTextColor(context.getResources().getColor(
                        R.color.yellow_c));
                holder.typeImage.setImageResource(R.drawable.ic_clickread);
                break;
            case 3: // 录像
            case 5:
                holder.typeText.setText("录像");
                holder.typeText.setTextColor(context.getResources().getColor(
                        R.color.blue_a));
                holder.typeImage.setImageResource(R.drawable.ic_luzhi);
                break;
            case 11:// 选择
                holder.typeText.setText("选择");
                holder.typeText.setTextColor(context.getResources().getColor(
                        R.color.green_a));
                holder.typeImage.setImageResource(R.drawable.ic_choice);
                break;
            default:
                holder.typeText.setText("");
                holder.typeImage.setImageDrawable(null);
                break;
        }

        if (mode == 1) {// 作业模式
            // The reject marker is toggled only in mode 1; in mode 2 it keeps the visibility it
            // had at inflation.
            if (homework.isRejected) {// 驳回
                holder.rejectText.setVisibility(View.VISIBLE);
            } else {
                holder.rejectText.setVisibility(View.GONE);
            }
        }

        if (mode == 1) {// 作业模式
            holder.scoreContainer.setVisibility(View.GONE);
            holder.giveUpContainer.setVisibility(View.GONE);

            holder.finishInfoContainer.setVisibility(View.VISIBLE);
            // Portraits are rebuilt on each bind; without this clear, a recycled row would keep
            // the previous item's portraits and add the new ones after them.
            holder.finishInfoList.removeAllViews();
            String finishText;
            if (homework.totalFinishedCount > 0) {
                if (homework.finishedStudentsRanking != null) {
                    for (StudentHomeworkBrief brief : homework.finishedStudentsRanking) {
                        // Inflated against the list so its layout parameters apply, but attached
                        // explicitly by addView below, hence attachToRoot is false.
                        View portraitView = inflater.inflate(
                                R.layout.item_finish_portrait,
                                holder.finishInfoList, false);
                        ImageView portraitImg = (ImageView) portraitView
                                .findViewById(R.id.item_finish_portrait_img);
                        ImageView medalImg = (ImageView) portraitView
                                .findViewById(R.id.item_finish_portrait_medal_img);
                        ImageLoader.getInstance().displayImage(brief.portraitUrl,
                                portraitImg);
                        // The medal badge shows only for medalType 1; null or any other value
                        // hides it.
                        if (brief.medalType != null
                                && brief.medalType.byteValue() == 1) {
                            medalImg.setVisibility(View.VISIBLE);
                        } else {
                            medalImg.setVisibility(View.GONE);
                        }
                        holder.finishInfoList.addView(portraitView);
                    }
                }
                // Above four finishers the sentence gains a leading word before the count, so 7
                // gets the longer form and 3 the plain one. With no finishers a fixed message
                // replaces the count.
                if (homework.totalFinishedCount > 4) {
                    finishText = "等" + homework.totalFinishedCount + "位同学完成了作业";
                } else {
                    finishText = homework.totalFinishedCount + "位同学完成了作业";
                }
            } else {
                finishText = "其他同学还没有完成作业，赶紧来当第一名吧";
            }
            holder.finishInfoText.setText(finishText);

        } else {// 学生成绩列表模式

            // Results mode hides the classmate info; status 4 shows the give-up container in place
            // of the score.
            holder.finishInfoContainer.setVisibility(View.GONE);

            if (homework.status == 4) {
                holder.giveUpContainer.setVisibility(View.VISIBLE);
                holder.scoreContainer.setVisibility(View.GONE);

            } else {
                holder.giveUpContainer.setVisibility(View.GONE);
                holder.scoreContainer.setVisibility(View.VISIBLE);

                // A score also needs fullScore set. Stars are fullScore / 20 and the rating is
                // score / 20f, so 100 and 70 give 5 stars with 3.5 filled. Without a score the
                // rating is hidden and a waiting label is shown instead.
                if (homework.score != null) {// 有成绩
                    holder.scoreText.setText("老师评分");
                    holder.scoreRating.setNumStars(homework.fullScore.intValue() / 20);
                    holder.scoreRating.setVisibility(View.VISIBLE);
                    holder.scoreRating.setRating(homework.score.intValue() / 20f);
                } else {
                    holder.scoreText.setText("等待老师评分");
                    holder.scoreRating.setVisibility(View.GONE);
                }

                // Same medal rule as the portraits: only medalType 1 shows it.
                if (homework.medalType != null
                        && homework.medalType.byteValue() == 1) {
                    holder.medalImage.setVisibility(View.VISIBLE);
                } else {
                    holder.medalImage.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

}
