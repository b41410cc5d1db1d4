/*
 * Pages through the questions of one topic, each page showing native text when present and a
 * scrollable foreign text box when foreign text is present. Taps on the box or its text post an
 * AudioPlayEvent. Holders are kept by page position, and the foreign-text containers by question
 * id, so setForeignHighlight can recolor a question's text.
 */
package com.zalbevia.student.adapter3;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;

import java.util.HashMap;

public class VerticalQuestionPagerAdapter extends PagerAdapter {

    private Context context;

    private Topic topic;
    /**
     * Holders keyed by page position, added in instantiateItem and dropped in destroyItem.
     */
    private HashMap<Integer, QuestionHolder> holders;
    /**
     * Foreign-text containers keyed by question id; only questions with non-empty foreign text get
     * an entry.
     */
    private HashMap<Integer, View> foreignViews;
    /**
     * Display height read once at construction; the foreign text is limited to a fifth of it.
     */
    private Integer displayHeight;

    public VerticalQuestionPagerAdapter(Context context, Topic topic) {
        this.context = context;
        this.topic = topic;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        this.displayHeight = display.getHeight();
        holders = new HashMap<>();
        foreignViews = new HashMap<>();
    }

    public Question getQuestion(int position) {
        return topic.questions.get(position);
    }

    @Override
    public int getCount() {
        return topic.questions.size();
    }

    /**
     * POSITION_NONE makes every page rebuild on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        // The int position is autoboxed to an Integer key, matching the put in instantiateItem.
        holders.remove(position);
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflation goes through the Activity's inflater, so the context must be an Activity.
        ViewGroup viewGroup = (ViewGroup) ((Activity)context).getLayoutInflater().inflate(R.layout.item_hwvertical_question, null);
        container.addView(viewGroup);
        final Question question = getQuestion(position);

        QuestionHolder holder = new QuestionHolder();
        holders.put(position, holder);
        holder.question = question;
        viewGroup.setTag(holder);
        holder.nativeText = (TextView) viewGroup.findViewById(R.id.verticalquestion_native_text);
        holder.container = viewGroup.findViewById(R.id.verticalquestion_container);
        holder.container.setOnClickListener(new ContainerClickListener(this));
        holder.foreignText = (TextView) viewGroup.findViewById(R.id.verticalquestion_foreign_text);
        holder.foreignText.setMovementMethod(ScrollingMovementMethod.getInstance());
        holder.foreignText.setOnClickListener(new ForeignTextClickListener(this));

        // update with data
        if (question.nativeText != null && !question.nativeText.equals("")) {
            // Reached only for non-null, non-empty native text; otherwise the native view is
            // removed from layout.
            holder.nativeText.setVisibility(View.VISIBLE);
            holder.nativeText.setText(question.nativeText);
        } else {
            holder.nativeText.setVisibility(View.GONE);
        }

        // A question without foreign text gets no visible box and no foreignViews entry, so
        // setForeignHighlight ignores it.
        if (question.foreignText != null && !question.foreignText.equals("")) {
            holder.container.setVisibility(View.VISIBLE);
            holder.foreignText.setText(question.foreignText);
            // On a 2000-pixel-high display the text box is capped at 400 pixels and scrolls beyond
            // that.
            holder.foreignText.setMaxHeight(this.displayHeight / 5);

            foreignViews.put(question.id, holder.container);
            holder.container.setBackgroundResource(R.drawable.bg_verticalread_text);
        } else {
            holder.container.setVisibility(View.GONE);
        }

        return viewGroup;
    }

    /**
     * Recolors the foreign text of the question's page: blue_c when highlight is true, black_d
     * when it is false. A null question, or one without a stored box, is ignored. The text view is
     * found again inside the stored container.
     */
    public void setForeignHighlight(Question question, boolean highlight) {
        if (question != null) {
            View view = foreignViews.get(question.id);

            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.verticalquestion_foreign_text);
                if (highlight)
                {
                    textView.setTextColor(context.getResources().getColor(R.color.blue_c));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.black_d));
                }
            }
        }
    }

    /**
     * View references and the bound question for one page.
     */
    public class QuestionHolder {
        public View container;
        public TextView nativeText;
        public TextView foreignText;
        public Question question;
    }

}
