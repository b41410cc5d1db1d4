/*
 * Pages through a list of questions in a ViewPager, building one page per question with the
 * topic's background image, a scrollable question text and a translate toggle. Each page's holder
 * is stored by question id, so refreshItem, highlightItem and unhighlightItem can restyle a built
 * page later. Text binding is deferred through a posted ReadPageRunnable, which also caps the text
 * height and makes the text start audio. TranslateClickListener flips the shared showNative flag,
 * and bindHolder uses that flag to choose between native and foreign text.
 */
package com.zalbevia.student.adapter.book;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorizontalReadAdapter extends PagerAdapter {

    /**
     * Keyed by question id and filled in instantiateItem; lookups for pages not yet built return
     * null, and every caller skips that case.
     */
    private Map<Integer, HorizontalHolder> holders;

    private Context context;

    private List<Question> questions;

    WindowManager windowManager;

    HomeworkManager dataManager;

    MediaManager audioManager;

    private ImageAnimManager animManager;

    /**
     * Shared by all pages: TranslateClickListener writes it, and bindHolder and refreshItem read
     * it.
     */
    boolean showNative;

    /**
     * A no-argument Handler is bound to the looper of the thread that builds the adapter, so
     * deferred page setup runs on that thread.
     */
    Handler handler = new Handler();

    public HorizontalReadAdapter(Context context, List<Question> questions) {
        this.context = context;
        this.animManager = ImageAnimManager.getInstance();
        this.questions = questions;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.dataManager = HomeworkManager.getInstance();
        this.audioManager = MediaManager.getInstance(context);
        holders = new HashMap<>();
    }

    public Question getQuestion(int position) {
        return questions.get(position);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    /**
     * Returning POSITION_NONE makes the ViewPager treat every page as changed on
     * notifyDataSetChanged, so all pages are destroyed and rebuilt.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The context must be an Activity for this cast; the layout is inflated without a parent
        // and then added to the container by hand.
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.item_horizontal_read, null);
        container.addView(viewGroup);
        Question question = getQuestion(position);

        HorizontalHolder holder = new HorizontalHolder();
        viewGroup.setTag(holder);
        // A later page built for the same question id replaces the earlier holder in the map.
        holders.put(question.id, holder);

        holder.bgImage = (ImageView) viewGroup.findViewById(R.id.horizontalread_bg_image);
        holder.bottomContainer = viewGroup.findViewById(R.id.horizontalread_bottom_container);
        holder.questionText = (TextView) viewGroup.findViewById(R.id.horizontalread_question_text);
        holder.translateIcon = (ImageView) viewGroup.findViewById(R.id.horizontalread_translate);

        holder.questionText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The background comes from the question's topic image and is loaded from its local path;
        // with no image URL the image view is removed from layout.
        Topic topic = dataManager.findTopicOf(question);

        if (topic.imgUrl != null) {
            ImageLoader.getInstance().displayImage(dataManager.toLocalPath(topic.imgUrl),
                    holder.bgImage);
        } else {
            // no image existing, just leave it as blank
            holder.bgImage.setVisibility(View.GONE);
        }

        // Binding is deferred by 100 ms, so the question text stays unset until the runnable caps
        // its height, attaches the read-aloud click and calls bindHolder.
        handler.postDelayed(new ReadPageRunnable(this, holder, question), 100);

        // The icon's selected state mirrors showNative, so a newly built page matches the language
        // already chosen on other pages.
        holder.translateIcon.setSelected(showNative);
        holder.translateIcon.setOnClickListener(new TranslateClickListener(this, holder, question));

        return viewGroup;
    }


    /**
     * A null holder is ignored, and a null question hides the bottom bar. Otherwise the bar is
     * shown and filled with native text when showNative is set, or foreign text when it is not. If
     * the chosen text is null or empty, a fixed placeholder text is shown instead.
     */
    final void bindHolder(Question question, HorizontalHolder holder) {
        if (holder == null)
            return;

        if (question == null) {
            holder.bottomContainer.setVisibility(View.GONE);
            return;
        } else {
            holder.bottomContainer.setVisibility(View.VISIBLE);
            if (showNative) {
                if (question.nativeText != null && !question.nativeText.equals("")) {
                    holder.questionText.setText(question.nativeText);
                } else {
                    holder.questionText.setText("暂无");
                }
            } else {
                if (question.foreignText != null && !question.foreignText.equals("")) {
                    holder.questionText.setText(question.foreignText);
                } else {
                    holder.questionText.setText("暂无");
                }
            }
        }
    }

    /**
     * Re-syncs the translate icon with showNative and rebinds the text of currQuestion's page; a
     * null question or a page that was never built is ignored.
     */
    public void refreshItem(Question currQuestion) {
        if (currQuestion != null) {
            HorizontalHolder holder = holders.get(currQuestion.id);
            if (holder != null) {
                holder.translateIcon.setSelected(this.showNative);
                bindHolder(currQuestion, holder);
            }
        }
    }

    /**
     * Colors the page text of question with blue_c; question must be non-null because its id is
     * read directly.
     */
    public void highlightItem(Question question) {
        HorizontalHolder holder = holders.get(question.id);
        if (holder != null) {
            holder.questionText.setTextColor(context.getResources().getColor(R.color.blue_c));
        }
    }

    /**
     * Restores the black_d text color that marks a page as not highlighted.
     */
    public void unhighlightItem(Question question) {
        HorizontalHolder holder = holders.get(question.id);
        if (holder != null) {
            holder.questionText.setTextColor(context.getResources().getColor(R.color.black_d));
        }
    }



    /**
     * View references for one page, looked up once in instantiateItem.
     */
    public class HorizontalHolder {

        public ImageView bgImage;
        public View bottomContainer;
        public TextView questionText;
        public ImageView translateIcon;
    }

}
