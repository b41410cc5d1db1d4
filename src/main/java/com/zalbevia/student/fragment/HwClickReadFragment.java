/*
 * Shows a homework's topics in a pager, one page per topic: each page displays the topic image in
 * a ratio layout, with overlay boxes for questions that carry click-read regions. The fragment
 * gets the homework and current question from HomeworkManager. In onResume it takes the topic list
 * and selection handed over through the hosting HwClickReadActivity, highlights the current
 * question's overlay and shows its native text. The inner adapter records each live page by
 * position, so addZoomView can find the page holding a question. Overlays are registered in
 * questionViews by question id for later selection and background changes. onActivityCreated must
 * run first, since it creates the map, the views and the topic snapshot that the other methods
 * read.
 */
package com.zalbevia.student.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwClickReadActivity;
import com.zalbevia.student.event.ResponseHolders.QuestionHolder;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.ClickReadInfo;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.util.ImageUtils;
import com.zalbevia.view.JazzViewPager.JazzyViewPager;
import com.zalbevia.view.ZoomView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;
import net.soulwolf.widget.ratiolayout.widget.RatioAbsoluteLayout;

public class HwClickReadFragment extends BaseFragment {
    HomeworkManager manager;
    private Activity activity;

    /**
     * Cleared by loadFirstQuestion on its first call, so the first question is posted or sought
     * only once per fragment instance, even if that first attempt finds no topic.
     */
    private boolean needsInitialLoad = true;
    boolean ready;
    private boolean initialized;
    /**
     * When 1, addZoomView chooses each overlay's background by whether an audio file exists for
     * the question; other values leave the layout's default background.
     */
    int mode;
    /**
     * Holds a listener passed to setPageListener before the pager exists; onActivityCreated
     * installs it, or installs null if none was given.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Question id to overlay view. Entries are only added or overwritten, never removed, so an
     * overlay stays here after its page is destroyed.
     */
    private Map<Integer, ImageView> questionViews;
    public JazzyViewPager viewPager;
    private View textContainer;
    private TextView textView;
    public ClickReadAdapter adapter;
    private List<Topic> topics;
    private int topicCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes are not applied here; the
        // container supplies layout params when the fragment view is attached.
        View layout = inflater.inflate(R.layout.frag_hwclickread, null);
        return layout;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on onAttach having stored the activity; onAttach runs before onActivityCreated.
        manager = HomeworkManager.getInstance(activity);
        ready = true;

        questionViews = new HashMap<Integer, ImageView>();

        // getView is non-null here because onCreateView returned the inflated layout.
        viewPager = (JazzyViewPager) getView().findViewById(
                R.id.frag_clickread_viewpager);

        viewPager
                .setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
        viewPager.setPageMargin(0);
        adapter = new ClickReadAdapter();

        viewPager.setOnTouchListener(new HwClickReadPagerTouchListener(this));

        // Applies a listener stored earlier by setPageListener.
        viewPager.setOnPageChangeListener(pageChangeListener);

        textContainer = getView().findViewById(
                R.id.frag_clickread_textcontainer);
        textView = (TextView) getView().findViewById(R.id.frag_clickread_text);

        initialized = true;

        // Both are captured here and refreshed in onResume when the homework's topics list is
        // replaced, so getCount and getTopic follow the current list.
        topicCount = manager.getHomework().topics.size();
        topics = manager.getHomework().topics;


    }


    @Override
    public void onResume() {
        super.onResume();

        Log.d("ClickReadFragment", " topic size" + manager.getHomework().topics.size());
        // The host must be an HwClickReadActivity, or this cast throws. Topics handed over replace
        // the homework's list, and that list must be an ArrayList at runtime.
        if (((HwClickReadActivity)activity).topics != null) {
            manager.getHomework().topics = (ArrayList) ((HwClickReadActivity)activity).topics;
            topics = manager.getHomework().topics;
            topicCount = topics.size();
        }
        // An explicit question index wins over a topic. Both handover fields are cleared
        // afterwards, so a later resume without a new handover keeps the manager's current
        // position.
        if (((HwClickReadActivity)activity).selectedIndex != null) {
            manager.setQuestionIndex(((HwClickReadActivity)activity).selectedIndex);
        } else if (((HwClickReadActivity)activity).currentTopic != null) {
            manager.seekToTopic(((HwClickReadActivity)activity).currentTopic, true);
        }
        ((HwClickReadActivity)activity).selectedIndex = null;
        ((HwClickReadActivity)activity).currentTopic = null;
        updateSelection(true);
        // Without an adapter on the pager a tip is shown instead. Otherwise notifyDataSetChanged
        // makes the pager read the refreshed topicCount.
        if (viewPager.getAdapter() == null) {
            showTip(null);
        } else {
            adapter.notifyDataSetChanged();

            ((HwClickReadActivity)activity).updateButtons();
        }
        Log.d("ClickReadFragment", "origin topic size" + manager.getHomework().topics.size());
        new Handler().postDelayed(new HwClickReadAdapterRunnable(this), 500);
    }




    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void clearSelection() {
        for (Map.Entry<Integer, ImageView> view : questionViews.entrySet()) {
            view.getValue().setSelected(false);
        }
    }

    /**
     * Clears every highlight, then re-selects only the current question's overlay. With
     * selectedNew false the overlay stays unselected and the text is left as it was, unless
     * translate is 3, which always hides the text. With no current question, a fixed notice is
     * shown.
     */
    public void updateSelection(boolean selectedNew) {
        clearSelection();
        if (manager.getCurrentQuestion() != null) {
            if (questionViews.get(manager.getCurrentQuestion().id) != null) {
                questionViews.get(manager.getCurrentQuestion().id).setSelected(selectedNew);
            }
            if (manager.getHomework().hwConfig != null && manager.getHomework().hwConfig.translate == 3) {
                textContainer.setVisibility(View.GONE);
            } else {
                if (selectedNew) {
                    textContainer.setVisibility(View.VISIBLE);
                    textView.setText(manager.getCurrentQuestion().nativeText);
                }
            }
        } else {
            textContainer.setVisibility(View.VISIBLE);
            textView.setText("此页暂无点读区域");
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * The page is found by question reference; if no topic holds this exact object, or the page is
     * not currently instantiated, getItemView returns null and nothing is added. Region bounds are
     * fractions of the image size. For an 800x600 image with left 0.25, top 0.25, right 0.75 and
     * bottom 0.5, the overlay gets x 200, y 150, width 400 and height 150. If the image is not
     * laid out yet, its size is 0 and so is the overlay.
     */
    public void addZoomView(Topic topic, Question question) {
        int topicIndex = adapter.findTopicIndex(question);
        View topicView = adapter.getItemView(topicIndex);
        if (topicView != null) {
            ClickReadAdapter.ItemHolder holder = (ClickReadAdapter.ItemHolder) topicView
                    .getTag();
            ClickReadInfo info = question.clickReadInfo;
            int width = holder.image.getWidth();
            int height = holder.image.getHeight();

            ViewGroup zoomView = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(R.layout.item_clickread_zoom, null);
            RatioAbsoluteLayout zoomLayout = (RatioAbsoluteLayout) zoomView
                    .findViewById(R.id.item_clickread_zoom_ratiolayout);
            ImageView zommImage = (ImageView) zoomView
                    .findViewById(R.id.item_clickread_zoom_image);
            // Uses the datum chosen when this topic's page was instantiated.
            if (holder.widthDatum) {
                zoomLayout.setRatio(RatioDatumMode.DATUM_WIDTH,
                        width, height);
            } else {
                zoomLayout.setRatio(RatioDatumMode.DATUM_HEIGHT,
                        width, height);
            }
            AbsoluteLayout.LayoutParams zoomParam = (AbsoluteLayout.LayoutParams) zommImage
                    .getLayoutParams();
            zoomParam.x = (int) (width * (info.getLeft() - 0f));
            zoomParam.y = (int) (height * (info.getTop() - 0f));
            zoomParam.width = (int) (width * (info.getRight()
                    - info.getLeft() + 0f));
            zoomParam.height = (int) ((info.getBottom() - info.getTop() + 0f)
                    * height);
            if (mode == 1) {
                // 根据对应文件是否存在选择背景
                File audioFile = null;
                // Status 1 checks the AAC path for this topic and question; otherwise the answer
                // media path is used, and a null path leaves audioFile null, giving the plain
                // background.
                if (manager.getStudentHomework().status == 1) {
                    audioFile = new File(manager.getAacPath(topic, question));
                } else {

                    if (manager.getAnswerMediaPath(question) != null) {
                        audioFile = new File(manager.getAnswerMediaPath(question));
                    }
                }

                if (audioFile != null && audioFile.exists()) {
                    zommImage
                            .setBackgroundResource(R.drawable.bg_clickread_zoom_finish);

                } else {
                    zommImage.setBackgroundResource(R.drawable.bg_clickread_zoom);
                }

            }

            zommImage.setLayoutParams(zoomParam);
            zommImage.setVisibility(View.VISIBLE);
            // Putting by id replaces any earlier overlay for the same question, so selection and
            // background calls reach the newest one.
            holder.ratioLayout.addView(zoomView);
            questionViews.put(question.id, zommImage);
        }

    }

    /**
     * Before onActivityCreated the listener is only stored; after it, the listener is set on the
     * pager directly and replaces any earlier one.
     */
    public void setPageListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(listener);
        } else {
            pageChangeListener = listener;
        }
    }

    public void setQuestionBackground(Question question, int resourceId) {
        ImageView questionView = questionViews.get(question.id);
        if (questionView != null) {
            questionView.setBackgroundResource(resourceId);
        }
    }

    /**
     * ViewPager clamps the index, so on the first page this stays put; nextPage behaves the same
     * way on the last page.
     */
    public void previousPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
    }

    public void nextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    public void postDelayedSelect(int delay, int page) {
        new Handler().postDelayed(new HwClickReadPageRunnable(this, page), 1000);

    }
    /**
     * Builds one page per topic. itemViews mirrors the live pages: instantiateItem adds an entry
     * and destroyItem removes it. Page count comes from the fragment's topicCount snapshot, not
     * from the list.
     */
    public class ClickReadAdapter extends PagerAdapter {
        final HwClickReadFragment fragment = HwClickReadFragment.this;
        private View.OnTouchListener touchListener = new HwClickReadTouchListener(this, HwClickReadFragment.this);
        private HashMap<Integer, View> itemViews = new HashMap<Integer, View>();
        /**
         * Stored as the page view's tag. widthDatum records which side fixed the page ratio, so
         * overlays use the same datum.
         */
        private class ItemHolder {
            public com.zalbevia.view.ZoomView zoomLayout;
            public RatioAbsoluteLayout ratioLayout;

            public ImageView image;
            public boolean widthDatum;
        }
        @Override
        public int getCount() {
            return topicCount;
        }

        public Topic getTopic(int position) {
            return topics.get(position);
        }

        public View getItemView(int position) {
            return itemViews.get(position);
        }

        /**
         * Converts the touch point to fractions of the view size, e.g. a touch at (100, 150) on a
         * 400x300 view gives 0.25 and 0.5. The view's tag must be the Topic. Returns the first
         * question, in list order, whose box contains the point, with edges inclusive, or null.
         */
        final Question findQuestionAt(View v, MotionEvent event) {
            float percentX = event.getX() / v.getWidth();
            float percentY = event.getY() / v.getHeight();
            Topic topic = (Topic) v.getTag();
            for (Question question : topic.questions) {
                if (question.clickReadInfo != null) {

                    if (percentX >= question.clickReadInfo.getLeft()
                            && percentX <= question.clickReadInfo.getRight()
                            && percentY >= question.clickReadInfo.getTop()
                            && percentY <= question.clickReadInfo.getBottom()) {
                        return question;

                    }
                }
            }
            return null;
        }

        /**
         * Matches by reference, not by id, so an equal but separately loaded question gives -1.
         * Sizes and questions both come from the captured list.
         */
        public int findTopicIndex(Question question) {
            for (int i = 0; i < topics.size(); i++) {
                for (Question q : topics.get(i).questions) {
                    if (q == question) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Dropping the map entry makes getItemView return null for this position until the page is
         * instantiated again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            Log.d("ViewPager", "destroy Item:" + position);
            container.removeView((View) item);
            itemViews.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The page ratio uses the axis on which the image is relatively wider than the pager. For
         * example, a 1600x900 image (1.78) on a 1080x1500 pager (0.72) takes the width datum; a
         * taller image takes the height datum.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Topic topic = getTopic(position);
            ViewGroup item = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(R.layout.item_clickread, null);
            if (viewPager != null) {
                // Registers the page by position with the pager, which applies the transition
                // effect set in onActivityCreated.
                viewPager.setObjectForPosition(item, position);
            }
            container.addView(item);
            itemViews.put(position, item);
            final ItemHolder holder = new ItemHolder();
            item.setTag(holder);
            holder.zoomLayout = (com.zalbevia.view.ZoomView) item
                    .findViewById(R.id.item_clickread_zoomlayout);
            holder.ratioLayout = (RatioAbsoluteLayout) item
                    .findViewById(R.id.item_clickread_ratiolayout);
            holder.image = (ImageView) item
                    .findViewById(R.id.item_clickread_zoomimage);
            String imgPath = manager.toLocalPath(topic.imgUrl);
            Point imgSize = ImageUtils.getImageSize(imgPath);
            if ((double) imgSize.x / (double) imgSize.y > (double) viewPager
                    .getWidth() / (double) viewPager.getHeight()) {
                holder.widthDatum = true;
                holder.ratioLayout.setRatio(RatioDatumMode.DATUM_WIDTH,
                        imgSize.x, imgSize.y);
            } else {
                holder.widthDatum = false;
                holder.ratioLayout.setRatio(RatioDatumMode.DATUM_HEIGHT,
                        imgSize.x, imgSize.y);
            }

            ImageLoader.getInstance().displayImage(imgPath, holder.image);
            // One shared touch listener serves all pages; the Topic tag lets findQuestionAt
            // resolve which question was touched.
            holder.image.setOnTouchListener(touchListener);
            holder.image.setTag(topic);
            holder.image.setVisibility(View.VISIBLE);


            // Runs the per-topic task for this page after 200 ms on the current thread's looper.
            new Handler().postDelayed(new HwClickReadTopicTask(this,topic),200);

            return item;
        }

        /**
         * If topic 0 has questions, the manager's current question is posted on the event bus.
         * Otherwise the manager seeks to topic 0. If topic 0 is null nothing happens, and since
         * the flag is already cleared this is not retried.
         */
        final void loadFirstQuestion() {
            if (needsInitialLoad) {
                needsInitialLoad = false;
                if (manager.getTopic(0) != null) {
                    if (manager.getTopic(0).questions != null
                            && manager.getTopic(0).questions.size() > 0) {
                        Question firstQuestion = manager.getCurrentQuestion();
                        EventBus.getInstance().post(new QuestionHolder().setValue(firstQuestion));

                    } else {
                        manager.seekToTopicIndex(0, true);
                    }
                }
            }
        }

    }

}
