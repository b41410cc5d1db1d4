/*
 * Draws the options of one choice question in item_hwmix_grid cells, either as a lettered audio
 * option or as an image option, and colours them by correctness once answer mode is on. Each cell
 * reads the option's isSelected and isAnswer flags and the question's stored answer ids, and asks
 * MediaManager whether that option's audio is the one playing so it can be animated. setAnswerMode
 * and refresh both call notifyDataSetChanged so the visible cells are rebound. hasCorrectSelection
 * reports whether a correct option has been chosen.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwMixActivity;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;

import java.util.List;

public class QuestionSelectionAdapter extends ArrayAdapter<QuestionSelection> {

    private List<QuestionSelection> selections;
    private LayoutInflater inflater;
    /**
     * The constructor casts the context, so this adapter can only be built from an HwMixActivity;
     * the activity is used here to read colour resources.
     */
    private HwMixActivity activity;
    private MediaManager audioManager;
    private ImageAnimManager animationManager;
    private HomeworkManager homeworkManager;

    /**
     * Question whose saved answer, when present, marks options as chosen in answer mode.
     */
    private Question question;

    /**
     * Cached child views of one grid cell, looked up at inflation and reused on recycling.
     */
    public static final class ViewHolder {
        RelativeLayout root;
        private View imageContainer, voiceContainer;
        private ImageView image, voiceView, coverImage;
        public TextView textView;
    }

    public QuestionSelectionAdapter(Context context, int resource,
                                    List<QuestionSelection> objects, Question question) {
        super(context, resource, objects);
        this.activity = (HwMixActivity) context;
        audioManager = MediaManager.getInstance(context);
        animationManager = ImageAnimManager.getInstance();
        homeworkManager = HomeworkManager.getInstance(context);
        inflater = LayoutInflater.from(context);
        // The same list is passed to ArrayAdapter and kept here, so getItem and this getCount read
        // one list.
        this.selections = objects;
        this.question = question;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selections.size();
    }

    /**
     * Stays false until setAnswerMode changes it; it switches cells from the selection look to the
     * correct-or-wrong look.
     */
    private boolean answerMode = false;

    // 获取当前view
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionSelection vo = getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hwmix_grid, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.imageContainer = convertView.findViewById(R.id.hwmix_grid_image_container);
            holder.image = (ImageView) convertView.findViewById(R.id.hwmix_grid_imageview);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.hwmix_grid_imageview_cover);
            holder.voiceContainer = convertView.findViewById(R.id.hwmix_grid_voice_container);
            holder.textView = (TextView) convertView.findViewById(R.id.hwmix_grid_option_text);
            holder.voiceView = (ImageView) convertView.findViewById(R.id.hwmix_grid_voice_view);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.root);

        } else {
            // 直接复用旧值
            holder = (ViewHolder) convertView.getTag();
        }

        // Audio takes precedence, so an option with both audioUrl and imageUrl is drawn as audio.
        if (vo.audioUrl != null) {// 音频
            holder.voiceContainer.setVisibility(View.VISIBLE);
            holder.imageContainer.setVisibility(View.GONE);
            // The playing indicator is hidden first and shown again below only for the option
            // whose audio is current.
            holder.voiceView.setVisibility(View.GONE);
            // The option letter comes from the position: 0 gives A and 2 gives C.
            holder.textView.setText((char) ('A' + position) + "");
            if (answerMode) {
                // An option counts as playing when the player's current path equals the local path
                // that HomeworkManager maps its audioUrl to.
                if (audioManager.isPlaying() && audioManager.getCurrentPath() != null
                        && audioManager.getCurrentPath().equals(homeworkManager.toLocalPath(vo.audioUrl))) {
                    holder.voiceView.setVisibility(View.VISIBLE);
                    animationManager.startFrameAnimation(holder.voiceView, R.drawable.img_voicegif_3, R.drawable.hwmix_selection_play);
                    ImageAnimManager.getInstance().springScaleDefault(holder.voiceContainer);

                } else {
                    holder.voiceView.setVisibility(View.GONE);
                }

                // An option counts as chosen if it is flagged selected now or its id is among the
                // ids saved in the question's answer. Chosen options turn green when correct and
                // red when not.
                if (vo.isSelected
                        || (question.answer != null
                        && question.answer.answerSelectionData != null && question.answer.answerSelectionData.selectionIds
                        .contains(vo.id))) {// 有选择
                    holder.textView.setTextColor(activity.getResources().getColor(R.color.white));
                    if (vo.isAnswer) {
                        holder.textView
                                .setBackgroundResource(R.drawable.btn_hwmix_audio_green);
                    } else {
                        holder.textView
                                .setBackgroundResource(R.drawable.btn_hwmix_audio_red);
                    }
                } else {// 未选择
                    // A correct option that was not chosen is still shown green so the right
                    // answer is visible; wrong options that were not chosen keep the neutral audio
                    // background.
                    if (vo.isAnswer) {
                        holder.textView.setTextColor(activity.getResources().getColor(R.color.white));
                        holder.textView
                                .setBackgroundResource(R.drawable.btn_hwmix_audio_green);
                    } else {
                        holder.textView.setTextColor(activity.getResources().getColor(R.color.black_d));
                        holder.textView
                                .setBackgroundResource(R.drawable.btn_hwmix_select_audio);
                    }
                }

            } else {
                // Outside answer mode only selection matters: white text, the selected state, and
                // the playing animation when this option's audio is current.
                if (vo.isSelected) {
                    holder.textView.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.textView.setSelected(true);

                    if (audioManager.isPlaying() && audioManager.getCurrentPath() != null
                            && audioManager.getCurrentPath().equals(homeworkManager.toLocalPath(vo.audioUrl))) {
                        holder.voiceView.setVisibility(View.VISIBLE);
                        animationManager.startFrameAnimation(holder.voiceView, R.drawable.img_voicegif_3, R.drawable.hwmix_selection_play);
                        ImageAnimManager.getInstance().springScaleDefault(holder.voiceContainer);
                    } else {
                        holder.voiceView.setVisibility(View.GONE);
                    }
                } else {
                    holder.textView.setTextColor(activity.getResources().getColor(R.color.black_d));
                    holder.textView.setSelected(false);
                    holder.voiceView.setVisibility(View.GONE);
                }
            }

        } else if (vo.imageUrl != null) {// 图片

            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.voiceContainer.setVisibility(View.GONE);

            // An empty URL string shows a fixed placeholder instead of loading an image.
            if (vo.imageUrl != null && vo.imageUrl.length() > 0) {
                ImageLoader.getInstance().displayImage(homeworkManager.toLocalPath(vo.imageUrl), holder.image);
            } else {
                holder.image.setImageResource(R.drawable.img_eval_noneselec);
            }

            if (answerMode) {
                if (vo.isSelected
                        || (question.answer != null
                        && question.answer.answerSelectionData != null && question.answer.answerSelectionData.selectionIds
                        .contains(vo.id))) {// 有选择
                    // The cover overlay tints a chosen image green when correct and red when
                    // wrong.
                    holder.coverImage.setVisibility(View.VISIBLE);
                    if (vo.isAnswer) {
                        holder.coverImage
                                .setBackgroundColor(activity.getResources().getColor(R.color.green_a_trans));
                    } else {
                        holder.coverImage
                                .setBackgroundColor(activity.getResources().getColor(R.color.red_a_trans));
                    }
                } else {// 未选择
                    // A correct option that was not chosen is tinted green as well; other options
                    // have their cover hidden.
                    if (vo.isAnswer) {
                        holder.coverImage.setVisibility(View.VISIBLE);
                        holder.coverImage
                                .setBackgroundColor(activity.getResources().getColor(R.color.green_a_trans));
                    } else {
                        holder.coverImage.setVisibility(View.GONE);
                        holder.coverImage.setBackgroundResource(R.drawable.bg_blueboard);
                    }
                }

            } else {
                // Outside answer mode the cover only marks selection, and a selected cell's
                // container gets a spring scale animation each time it is bound.
                if (vo.isSelected) {
                    holder.coverImage.setVisibility(View.VISIBLE);
                    ImageAnimManager.getInstance().springScaleDefault(holder.imageContainer);
                } else {
                    holder.coverImage.setVisibility(View.GONE);
                }
            }
        } else {
            // Options with neither audio nor image hide both containers.
            holder.imageContainer.setVisibility(View.GONE);
            holder.voiceContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * When the homework status is 1, the result comes from the live isSelected flags. For any
     * other status it reads question.answer.answerSelectionData.selectionIds, which must then be
     * non-null. Returns true at the first option that is both chosen and correct, and false if
     * there is none.
     */
    public boolean hasCorrectSelection() {
        if (homeworkManager.getStudentHomework().status == 1) {

            for (QuestionSelection selection : selections) {
                if (selection.isSelected && selection.isAnswer) {
                    return true;
                }
            }
        } else {
            for (QuestionSelection selection : selections) {
                if (question.answer.answerSelectionData.selectionIds
                        .contains(selection.id) && selection.isAnswer) {
                    // 已经选择了一个正确选项
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Rebinds the visible cells so they all switch look at once.
     */
    public void setAnswerMode(boolean answerMode) {
        this.answerMode = answerMode;
        this.notifyDataSetChanged();
    }

}
