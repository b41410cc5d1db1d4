/*
 * A ViewPager adapter that builds one page per question from HomeworkManager's question list. Each
 * page shows an optional topic image, the foreign sentence and an optional native-language
 * translation row. Each page's holder is stored in a map keyed by question id, so refresh and
 * updateSelection can redraw a page that already exists without inflating it again. The
 * constructor reads the homework config once to set translateMode. The public showTranslation flag
 * is read on every redraw and decides whether the foreign text shows per-word score highlighting
 * or one plain colour. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
 * every page.
 */
package com.zalbevia.student.adapter3;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.manager.SpeechEvaluatorManager;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.util.SpanUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class HwContentPagerAdapter extends PagerAdapter {
    /**
     * Caches one page's views together with the question it shows; it is reachable both from the
     * page view's tag and from the holders map.
     */
    public class HwContentPageHolder {
        public Question question;
        public View container;
        public ImageView topicImage;
        public TextView foreignText, nativeText;
        public View translateContainer;
        public TextView translateText;
        public ImageView translateIcon;
    }

    /**
     * When true, a scored foreign sentence is drawn in one blue span instead of score highlights,
     * unscored text turns blue, and updateSelection marks the text selected.
     */
    public boolean showTranslation;
    /**
     * True only when the student homework exists with a nonzero id and hwConfig.translate equals
     * 3; when the outer check fails it keeps its default false.
     */
    private boolean translateMode;
    HomeworkManager homeworkManager;
    Context context;
    MediaManager userManager;

    /**
     * Keyed by question id, so a second page built for the same question replaces the first entry;
     * destroyItem does not remove entries, so a lookup may return the holder of a page no longer
     * attached.
     */
    private HashMap<Integer, HwContentPageHolder> holders;
    private SpeechEvaluatorManager scoreManager;

    List<Question> questions;

    public HwContentPagerAdapter(Context context) {
        this.context = context;
        this.holders = new HashMap<Integer, HwContentPageHolder>();
        homeworkManager = HomeworkManager.getInstance(context);
        userManager = MediaManager.getInstance(context);
        scoreManager = SpeechEvaluatorManager.getInstance(context);
        Homework homework = homeworkManager.getHomework();
        StudentHomework studentHomework = homeworkManager.getStudentHomework();

        // Show translation configuration in hw content

        if (studentHomework != null && studentHomework.id != 0 && homework.hwConfig != null) {
            if (homework.hwConfig.translate == 3) {
                translateMode = true;
            } else {
                translateMode = false;
            }
        }
        // Loaded once here; getCount and getQuestion both index into this list, so positions map
        // directly to list indices.
        questions = homeworkManager.getAllQuestions();
    }

    public Question getQuestion(int index) {
        return questions.get(index);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager treat every page as gone on
        // notifyDataSetChanged, so all pages are destroyed and built again through
        // instantiateItem.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The constructor's context must be an Activity, or this cast throws ClassCastException;
        // inflating with a null root means the layout's root params are not applied before
        // addView.
        final ViewGroup pagerView = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(
                R.layout.item_hwcontent_question, null);
        container.addView(pagerView);
        Question q = getQuestion(position);

        // Setup question holder visual info
        HwContentPageHolder h = new HwContentPageHolder();
        // Registering the holder here is what lets refresh and updateSelection find this page
        // later by question id.
        holders.put(q.id, h);
        h.question = q;
        pagerView.setTag(h);
        h.container = pagerView.findViewById(R.id.item_hwcontent_topicimage_container);
        h.topicImage = ((ImageView) pagerView.findViewById(R.id.item_hwcontent_topicimage));
        h.foreignText = (TextView) pagerView.findViewById(R.id.item_hwcontent_foreign_text);
        h.nativeText = (TextView) pagerView.findViewById(R.id.item_hwcontent_native_text);
        h.translateContainer = pagerView.findViewById(R.id.item_hwcontent_tran_container);
        h.translateText = (TextView) pagerView.findViewById(R.id.item_hwcontent_tran_text);
        h.translateIcon = (ImageView) pagerView.findViewById(R.id.item_hwcontent_tran_img);

        // Set topic image for homework type 1
        if (homeworkManager.getHomework().type == 1) {
            // The topic image container is shown only for homework type 1; findTopicOf must return
            // a non-null topic here, since its imgUrl is read directly.
            h.container.setVisibility(View.VISIBLE);
            Topic topic = homeworkManager.findTopicOf(q);
            if (topic.imgUrl != null && topic.imgUrl.length() > 0) {
                // The image is loaded from the local copy only when that file exists; a missing
                // file, a null URL or an empty URL all fall back to the default topic drawable.
                if (new File(homeworkManager.toLocalPath(topic.imgUrl)).exists())
                    ImageLoader.getInstance().displayImage(homeworkManager.toLocalPath(topic.imgUrl),
                            h.topicImage);
                else
                    h.topicImage.setImageResource(R.drawable.bg_gendu_topic);
            } else {
                h.topicImage.setImageResource(R.drawable.bg_gendu_topic);
            }
        } else {
            h.container.setVisibility(View.GONE);
        }

        /**
         * Highlight score word for foreign text.
         **/
        showForeignText(h.foreignText, q);

        /**
         * Handle clicks on the foreign text.
         **/
        h.foreignText.setOnClickListener(new PlayToggleListener(this,h,q));

        /**
         * Initialize translate container
         **/
        if (translateMode) {
            // In translateMode the toggle and native text are hidden even when the question has
            // native text.
            h.translateContainer.setVisibility(View.GONE);
            h.nativeText.setVisibility(View.GONE);
        } else {
            // Outside translateMode the translation row appears only for a non-null, non-empty
            // native text.
            if (q.nativeText != null && q.nativeText.length() != 0) {
                h.translateContainer.setVisibility(View.VISIBLE);
                h.nativeText.setVisibility(View.VISIBLE);
                h.nativeText.setText(q.nativeText);

                // The icon starts selected, so the native text is visible and
                // updateTranslateButton, which reads this state, shows the hide-translation label
                // to match.
                h.translateIcon.setSelected(true);
                updateTranslateButton(h);

                // Tapping the row is handled by ExpandClickListener, which receives this adapter
                // and the page's holder.
                h.translateContainer.setOnClickListener(new ExpandClickListener(this,h));
            } else {
                h.translateContainer.setVisibility(View.GONE);
                h.nativeText.setVisibility(View.GONE);
            }
        }
        // The page view itself is the key object: isViewFromObject compares it by identity and
        // destroyItem removes it.
        return pagerView;
    }

    /**
     * Does nothing when no page has been built for the question's id; the text is redrawn from the
     * passed question, not from holder.question.
     */
    public void refresh(Question refreshed) {
        HwContentPageHolder holder = holders.get(refreshed.id);
        if (holder != null) {
            updateTranslateButton(holder);
            showForeignText(holder.foreignText, refreshed);
        }
    }

    /**
     * A null question or one without a built page is ignored; otherwise the text's selected state
     * follows showTranslation before it is redrawn.
     */
    public void updateSelection(Question q) {
        if (q != null) {
            HwContentPageHolder holder = holders.get(q.id);
            if (holder != null) {
                holder.foreignText.setSelected(showTranslation);
                showForeignText(holder.foreignText, q);
            }
        }
    }

    /**
     * Update foreign text
     * Either highlighted word scores or plain colored foreign text
     **/
    final void showForeignText(TextView foreignText, Question q) {
        // Spanable foreign text
        if (q.answer != null && q.answer.wordScores != null) {
            // With word scores present, scoreManager turns the sentence into per-word highlighted
            // text unless showTranslation is set, in which case the whole sentence is one blue
            // span; the text colour is left as is in this branch.
            if (!showTranslation)
                foreignText.setText(scoreManager.highlightWords(q.foreignText, q.answer.wordScores));
            else
                foreignText.setText(SpanUtils.colorSpan(q.foreignText, context.getResources()
                        .getColor(R.color.blue_b)));
        } else {
            // Set text color and question foreign text
            if (showTranslation)
                foreignText.setTextColor(context.getResources().getColor(R.color.blue_b));
            else
                foreignText.setTextColor(context.getResources().getColor(R.color.black_d));
            // A null foreign sentence is replaced by a fixed placeholder string, after the colour
            // has been chosen from showTranslation.
            if (q.foreignText != null)
                foreignText.setText(q.foreignText);
            else
                foreignText.setText("暂无英文");
        }
    }

    /**
     * Update translate button text from the icon's selected state
     * 
     * @param holder
     */
    final void updateTranslateButton(HwContentPageHolder holder) {
        // A null holder is ignored; a selected icon gives the hide-translation label and an
        // unselected one gives the show-translation label.
        if (holder != null) {
            if (holder.translateIcon.isSelected())
                holder.translateText.setText("隐藏翻译");
            else
                holder.translateText.setText("显示翻译");
        }
    }
}
