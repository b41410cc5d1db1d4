/*
 * List adapter for a question's options, with two display modes. In normal mode a selected option
 * gets the selected state and white text, plus a spring scale once revealAnswers has run. In
 * answer mode each option is coloured green, red or gray by comparing what was picked with
 * isAnswer. isCorrectSelected reports whether any picked option is correct, reading either the
 * live selection flags or the stored answer, depending on the homework status.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;

import java.util.List;

public class QuestionOptionAdapter extends ArrayAdapter<QuestionSelection> {

    private boolean answerMode = false;
    private List<QuestionSelection> selections;
    private Question question;
    private HomeworkManager userManager;
    Context context;
    private LayoutInflater inflater;
    /**
     * Set by revealAnswers and never cleared, so once true, every later rebind of a selected
     * option replays the spring animation.
     */
    private boolean answerRevealed = false;

    public QuestionOptionAdapter(Context context, int resource, List<QuestionSelection> objects, Question q) {
        super(context, resource, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selections = objects;
        this.question = q;
        this.userManager = HomeworkManager.getInstance(context);
        this.answerRevealed = false;
    }

    public void revealAnswers(){
        this.answerRevealed = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor directly.
        return selections.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final QuestionSelection selection = getItem(position);
        OptionViewHolder holder = null;
        // Newly inflated rows store their OptionViewHolder as tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hwmix_list, null);
            holder = new OptionViewHolder();
            convertView.setTag(holder);
            holder.optionText = (TextView) convertView.findViewById(R.id.hwmix_option_text);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.hwmix_option_text_container);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }
        holder.optionText.setText(selection.text);
        if (answerMode) {
            // Picked means flagged as selected or listed in the stored answer's selectionIds.
            // Picked and correct is green, picked and wrong is red, unpicked but correct is green,
            // and anything else is gray with dark text. For example, a wrong pick next to the
            // right answer shows one red and one green option.
            if (selection.isSelected
                    || (question.answer!=null && question.answer.answerSelectionData != null && question.answer.answerSelectionData.selectionIds.contains(selection.id))) {
                if (selection.isAnswer) {
                    holder.optionText.setTextColor(getContext().getResources().getColor(R.color.white));
                    holder.container.setBackgroundResource(R.drawable.btn_hwmix_selection_green);
                } else {
                    holder.optionText.setTextColor(getContext().getResources().getColor(R.color.white));
                    holder.container.setBackgroundResource(R.drawable.btn_hwmix_selection_red);
                }
            } else {
                if (selection.isAnswer) {
                    holder.optionText.setTextColor(getContext().getResources().getColor(R.color.white));
                    holder.container.setBackgroundResource(R.drawable.btn_hwmix_selection_green);
                } else {
                    holder.optionText.setTextColor(getContext().getResources().getColor(R.color.black_d));
                    holder.container.setBackgroundResource(R.drawable.btn_hwmix_selection_gray);
                }
            }
        } else {
            // Normal mode resets the background and copies isSelected onto both views, which a
            // recycled row needs so an earlier selected state does not linger.
            holder.container.setBackgroundResource(R.drawable.btn_hwmix_selection);
            if (selection.isSelected) {
                holder.optionText.setSelected(true);
                holder.container.setSelected(true);
                holder.optionText.setTextColor(getContext().getResources().getColor(R.color.white));
                if(answerRevealed){
                    ImageAnimManager.getInstance().springScaleDefault(holder.container);
                }
            } else {
                holder.container.setSelected(false);
                holder.optionText.setSelected(false);
                holder.optionText.setTextColor(getContext().getResources().getColor(R.color.black_d));
            }
        }
        return convertView;
    }

    public final class OptionViewHolder {

        public TextView optionText;
        public RelativeLayout container;
    }

    /**
     * With homework status 1 the live isSelected flags decide; any other status reads
     * question.answer.answerSelectionData, which must then be non-null. Either way, the result is
     * true as soon as one picked option has isAnswer, and false if none has.
     */
    public boolean isCorrectSelected() {
        if (userManager.getStudentHomework().status == 1) {
            for (QuestionSelection sel : selections) {
                if (sel.isSelected && sel.isAnswer) {
                    return true;
                }
            }
        } else {
            for (QuestionSelection sel : selections) {
                if (question.answer.answerSelectionData.selectionIds.contains(sel.id)) {
                    if (sel.isAnswer) {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    public void setAnswerMode(boolean answerMode) {
        this.answerMode = answerMode;
        // Redraws at once, so every visible row switches between selection and answer colouring.
        this.notifyDataSetChanged();
    }
}
