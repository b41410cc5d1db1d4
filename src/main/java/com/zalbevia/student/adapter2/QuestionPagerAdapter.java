/*
 * Pages through the questions of one Topic, inflating a fresh page per position. Each page shows
 * the question's foreign text, or its native text while showNative is on. holders maps each live
 * page position to its QuestionHolder, so the translate toggle can rebind every live page at once.
 * viewsById maps question ids to text containers, so setQuestionHighlighted can recolour a
 * question from outside. Taps on the text, container or translate icon post AudioPlayEvent on the
 * EventBus.
 */
package com.zalbevia.student.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;

import java.util.HashMap;

public class QuestionPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Shared by all pages: the translate icon on any page flips it, and instantiateItem applies it
     * to pages created later.
     */
    boolean showNative;
    /**
     * Read once in the constructor; page text is capped at a fifth of it.
     */
    private Integer screenHeight;
    private Topic topic;
    private HashMap<Integer, QuestionHolder> holders;
    /**
     * Keyed by question id rather than position. Entries are added only for questions with foreign
     * text, and destroyItem does not remove them.
     */
    private HashMap<Integer, View> viewsById;

    public class QuestionHolder {
        public View container;
        public TextView foreignText;
        public Question question;
        public ImageView translateIcon;
    }

    /**
     * Toggles showNative and rebinds every live page whose question has native text, matching each
     * translate icon's selected state. It then posts AudioPlayEvent; pages without native text are
     * left as they are.
     */
    class TranslateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            QuestionPagerAdapter.this.showNative = !QuestionPagerAdapter.this.showNative;
            for (QuestionHolder h : QuestionPagerAdapter.this.holders.values()) {
                if (h.question != null && h.question.nativeText != null) {
                    QuestionPagerAdapter.this.bindQuestionText(h.question, h);
                    h.translateIcon.setSelected(QuestionPagerAdapter.this.showNative);
                }
            }
            EventBus.getInstance().post(new ResponseHolders.AudioPlayEvent());
        }
    }

    /**
     * c must be an Activity, because instantiateItem casts it to get the layout inflater. The
     * display height is read once here, so a later rotation does not update screenHeight.
     */
    public QuestionPagerAdapter(Context c, Topic topic) {
        this.context = c;
        this.topic = topic;
        screenHeight = Integer.valueOf(((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
        this.holders = new HashMap();
        this.viewsById = new HashMap();
    }

    /**
     * position indexes topic.questions directly, so it must be within that list's range.
     */
    public Question getQuestion(int position) {
        return (Question) this.topic.questions.get(position);
    }

    @Override
    public int getCount() {
        return this.topic.questions.size();
    }

    // Forces every page to be recreated on notifyDataSetChanged().
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the holder keeps the translate toggle from rebinding a page that has been
        // removed.
        container.removeView((View) object);
        this.holders.remove(Integer.valueOf(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflates a new page on every call with no view reuse. The same layout is added and
        // returned, so isViewFromObject can compare by identity.
        ViewGroup layout = (ViewGroup) ((Activity) this.context).getLayoutInflater().inflate(R.layout.item_vertical_question, null);
        container.addView(layout);
        Question question = getQuestion(position);
        QuestionHolder holder = new QuestionHolder();
        this.holders.put(Integer.valueOf(position), holder);
        holder.question = question;
        layout.setTag(holder);
        holder.container = layout.findViewById(R.id.verticalquestion_container);
        holder.container.setOnClickListener(new QuestionContainerClickListener(this));
        holder.foreignText = (TextView) layout.findViewById(R.id.verticalquestion_foreign_text);
        holder.foreignText.setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.foreignText.setOnClickListener(new QuestionTextClickListener(this));
        holder.translateIcon = (ImageView) layout.findViewById(R.id.verticalquestion_translate);
        // Null or empty foreign text hides the container, but bindQuestionText below makes it
        // visible again when native text exists. Example: foreignText "" with non-null nativeText
        // and showNative off leaves the container visible with the placeholder text.
        if (question.foreignText == null || question.foreignText.equals("")) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
            holder.foreignText.setText(question.foreignText);
            // Example: on a 1920-pixel-high display the text is capped at 384 pixels and scrolls
            // through ScrollingMovementMethod past that.
            holder.foreignText.setMaxHeight(screenHeight.intValue() / 5);
            this.viewsById.put(Integer.valueOf(question.id), holder.container);
        }
        if (question.nativeText != null) {
            holder.translateIcon.setVisibility(View.VISIBLE);
            holder.translateIcon.setSelected(this.showNative);
            bindQuestionText(question, holder);
            holder.translateIcon.setOnClickListener(new TranslateClickListener());
        } else {
            holder.translateIcon.setVisibility(View.GONE);
        }
        return layout;
    }

    /**
     * Chooses native or foreign text by showNative and uses a fixed placeholder string when the
     * chosen text is null or empty. A null question hides the container, and a null holder makes
     * the call do nothing.
     */
    void bindQuestionText(Question question, QuestionHolder holder) {
        if (holder != null) {
            if (question != null) {
                holder.container.setVisibility(View.VISIBLE);
                if (this.showNative) {
                    if (question.nativeText == null || question.nativeText.equals("")) {
                        holder.foreignText.setText("\u6682\u65e0");
                    } else {
                        holder.foreignText.setText(question.nativeText);
                    }
                } else if (question.foreignText == null || question.foreignText.equals("")) {
                    holder.foreignText.setText("\u6682\u65e0");
                } else {
                    holder.foreignText.setText(question.foreignText);
                }
            } else {
                holder.container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Finds the container by question id and changes only the text colour. Questions with no
     * recorded container, such as those without foreign text, are ignored.
     */
    public void setQuestionHighlighted(Question question, boolean highlighted) {
        if (question != null) {
            View container = (View) this.viewsById.get(Integer.valueOf(question.id));
            if (container != null) {
                TextView text = (TextView) container.findViewById(R.id.verticalquestion_foreign_text);
                if (highlighted) {
                    text.setTextColor(this.context.getResources().getColor(R.color.blue_c));
                } else {
                    text.setTextColor(this.context.getResources().getColor(R.color.black_d));
                }
            }
        }
    }
}
