/*
 * Lists a homework's questions as rows, each with an index, foreign text, hidden native text and
 * optional play and translate buttons. Holders are kept by question id, so setCurrentQuestion,
 * updateItemViews and the play-animation methods can restyle rows after they are built. Only the
 * current question's row shows its operation bar, and it shows native text only while showNative
 * is set. Play taps are posted as events, while translate taps flip showNative through
 * TranslateToggleListener.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.response.vo.Question;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TextReadAdapter extends ArrayAdapter {

    private Context context;
    private HomeworkManager dataManager;
    private LayoutInflater inflater;
    /**
     * Keyed by question id; each getView call replaces the entry for its question with the new
     * row's holder.
     */
    Map<Integer, ViewHolder> holders;
    /**
     * Question whose row shows the operation bar; set through setCurrentQuestion and reapplied on
     * each getView.
     */
    private Question currentQuestion;
    private List<Question> questions;
    /**
     * Translation choice for the current row, written by TranslateToggleListener and read by
     * updateItemViews.
     */
    boolean showNative;

    /**
     * Positions come from indexOf on the question list, so matching uses Question.equals and an
     * absent question gives -1.
     */
    @Override
    public int getPosition(Object obj) {
        return positionOf((Question) obj);
    }

    /**
     * The objects list is kept as questions and used for the index text and positionOf, so it must
     * hold Question instances.
     */
    public TextReadAdapter( Context context, int layout, List objects) {
        super( context, layout, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.holders = new HashMap<>();
        dataManager = HomeworkManager.getInstance(context);
        this.questions = objects;
    }

    public void setCurrentQuestion(Question question) {
        this.currentQuestion = question;
        updateItemViews(this.currentQuestion);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so the holders map always points
        // at the newest view for a question. The index text is one-based: the third of ten
        // questions shows "3/10".
        Question question = (Question) getItem(position);
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.item_textread, null);

        holders.put(question.id, holder);
        convertView.setTag(holder);

        holder.indexText = ((TextView) convertView.findViewById(R.id.item_textread_index));
        holder.foreignText = ((TextView) convertView.findViewById(R.id.item_textread_foreign));
        holder.nativeText = ((TextView) convertView.findViewById(R.id.item_textread_native));

        holder.opContainer = convertView.findViewById(R.id.item_textread_op_container);
        holder.playContainer = convertView.findViewById(R.id.item_textread_play_container);
        holder.playIcon = ((ImageView) convertView.findViewById(R.id.item_textread_play));
        holder.translateIcon = ((ImageView) convertView.findViewById(R.id.item_textread_translate));


        // update with content

        holder.indexText.setText((questions.indexOf(question) + 1) + "/" + questions.size());
        holder.foreignText.setText(question.foreignText);

        // native text starts hidden
        holder.nativeText.setVisibility(View.GONE);
        // Native text is filled even while hidden, so later toggles only change visibility and
        // need no rebinding.
        holder.nativeText.setText(question.nativeText);

        // setup play button
        if (question.audioUrl != null) {
            // Rows without an audio URL hide the play control and get no listener.
            holder.playContainer.setVisibility(View.VISIBLE);
            holder.playContainer.setOnClickListener(new AudioPlayClickListener(this, question));
        } else {
            holder.playContainer.setVisibility(View.GONE);
        }

        // setup translation button
        holder.opContainer.setVisibility(View.GONE);
        // With null or empty native text the translate icon is hidden, so that row can never show
        // a translation.
        if (question.nativeText == null || question.nativeText.equals("")) {
            holder.translateIcon.setVisibility(View.GONE);
        } else {
            holder.translateIcon.setVisibility(View.VISIBLE);
            holder.translateIcon.setOnClickListener(new TranslateToggleListener(this, holder));
        }

        // must update...
        if (currentQuestion != null)
            updateItemViews(currentQuestion);

        // By this point the current-question styling has been reapplied to every stored row,
        // including the one just built.
        return convertView;
    }

    /**
     * Marks the row of HomeworkManager's current question, not the currentQuestion field, as
     * playing. The row gets selected blue text and the play drawable, whose frame animation is
     * started. Nothing happens if that row was never built, and the cast expects
     * question_audio_play to be an AnimationDrawable.
     */
    public void startPlayAnimation() {
        Question question = dataManager.getCurrentQuestion();
        ViewHolder holder = holders.get(question.id);
        if (holder != null) {
            holder.foreignText.setSelected(true);
            holder.foreignText.setTextColor(context.getResources().getColor(R.color.blue_c));
            holder.playIcon.setImageResource(R.drawable.question_audio_play);
            holder.playContainer.setSelected(true);
            // start animation
            AnimationDrawable anim = (AnimationDrawable)holder.playIcon.getDrawable();
            if (anim != null) {
                anim.start();
            }
        }
    }

    /**
     * Reverses startPlayAnimation for the manager's current question; the animation ends by
     * replacing the drawable with ic_trumpet.
     */
    public void stopPlayAnimation() {
        Question question = dataManager.getCurrentQuestion();
        ViewHolder holder = holders.get(question.id);
        if (holder != null) {
            holder.playContainer.setSelected(false);
            holder.playIcon.setImageResource(R.drawable.ic_trumpet);
            holder.foreignText.setSelected(false);
            holder.foreignText.setTextColor(context.getResources().getColor(R.color.black_d));
        }
    }

    /**
     * The current question's row gets its operation bar. If showNative is set and the question has
     * native text, its native text and a selected translate icon are shown too; otherwise both are
     * hidden and the icon deselected. Every other stored row has its bar and native text hidden.
     * For example, with current id 7 and showNative true, row 7 shows its translation, while the
     * same row with empty native text hides it.
     */
    public void updateItemViews(Question currentQuestion) {
        Set keys = this.holders.keySet();
        for (Object obj : keys) {
            Integer qid = (Integer) obj;
            ViewHolder holder = holders.get(qid);
            if (qid == currentQuestion.id) {
                holder.opContainer.setVisibility(View.VISIBLE);
                // update the native text view
                if (showNative && currentQuestion.nativeText != null && !currentQuestion.nativeText.equals("")) {
                    holder.nativeText.setVisibility(View.VISIBLE);
                    holder.translateIcon.setSelected(true);
                } else {
                    holder.nativeText.setVisibility(View.GONE);
                    holder.translateIcon.setSelected(false);
                }
            } else {
                holder.opContainer.setVisibility(View.GONE);
                holder.nativeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns -1 when the question is not in the list.
     */
    public int positionOf(Question question) {
        return questions.indexOf(question);
    }

    /**
     * View references for one row, created in getView.
     */
    public final class ViewHolder {
        public TextView indexText;
        public TextView foreignText;
        public TextView nativeText;

        // ops
        public View opContainer;
        public View playContainer;
        public ImageView playIcon;
        public ImageView translateIcon;
    }
}
