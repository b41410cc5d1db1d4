/*
 * Shows the pages of a click-read homework in a zooming pager, one topic image per page, with
 * tappable regions over each image for its questions. Topics and the current question live in the
 * shared HomeworkManager. onResume copies the host ClickReadActivity's topics and selection into
 * it, clears the activity's selection and refreshes the highlight. The inner adapter keeps live
 * pages by position and fits each image to the pager. Its shared touch listener finds the question
 * under the finger. showZoom draws a question's region on its page and records it by question id,
 * so updateSelection and setQuestionBackground can restyle it.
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
import com.zalbevia.student.activity.book.ClickReadActivity;
import com.zalbevia.student.event.ResponseHolders;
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

/**
 * 点读
 */
public class ClickReadFragment extends BaseFragment {


    /**
     * Cleared by the first autoPlayFirst call, so that work happens once per fragment instance.
     */
    private boolean firstPage = true;
    public JazzyViewPager pager;
    /**
     * Maps a question id to the region image drawn by showZoom; a later showZoom for the same id
     * replaces the entry.
     */
    private Map<Integer, ImageView> zoomViews;
    public ClickReadPagerAdapter adapter;
    boolean pageReady;
    HomeworkManager readManager;

    private Activity activity;
    private ViewPager.OnPageChangeListener pageListener;

    int mode; // 1 of Press mode, other is view mode
    private int topicCount;
    private List<Topic> topics;
    private boolean hasLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_clickread, null);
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

    private View textContainer;

    private TextView textView;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readManager = HomeworkManager.getInstance(activity);
        pageReady = true;
        zoomViews = new HashMap<Integer, ImageView>();
        pager = (JazzyViewPager) getView().findViewById(R.id.frag_clickread_viewpager);
        pager.setTransitionEffect(JazzyViewPager.TransitionEffect.ZoomIn);
        pager.setPageMargin(0);
        // The adapter is created here but not attached to the pager; onResume checks
        // pager.getAdapter to tell whether it is set yet.
        adapter = new ClickReadPagerAdapter();
        pager.setOnTouchListener(new ClickReadPagerTouchListener(this));
        // Applies a listener given to setPageListener before the pager existed; it is null if none
        // was given.
        pager.setOnPageChangeListener(pageListener);
        textContainer = getView().findViewById(R.id.frag_clickread_textcontainer);
        textView = (TextView) getView().findViewById(R.id.frag_clickread_text);
        hasLoaded = true;
        // Page count and topic list are captured here and refreshed in onResume when it swaps the
        // homework topics, so getCount follows the current list.
        topicCount = readManager.getHomework().topics.size();
        topics = readManager.getHomework().topics;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ClickReadFragment", " topic size" + readManager.getHomework().topics.size());
        // The cast assumes the host is a ClickReadActivity; its topics, when set, replace the
        // homework's list and reset the page count.
        if (((ClickReadActivity) activity).topics != null){
            readManager.getHomework().topics = (ArrayList<Topic>) ((ClickReadActivity) activity).topics;
            topics = readManager.getHomework().topics;
            topicCount = topics.size();
        }
        // An explicit index wins over a topic; both are cleared afterwards so a later resume does
        // not seek again.
        if (((ClickReadActivity) activity).selectedIndex != null) {
            readManager.seekToGlobalIndex(((ClickReadActivity) activity).selectedIndex);
        } else if (((ClickReadActivity) activity).currentTopic != null) {
            readManager.seekToTopic(((ClickReadActivity) activity).currentTopic, true);
        }
        ((ClickReadActivity) activity).selectedIndex = null;
        ((ClickReadActivity) activity).currentTopic = null;
        // Runs after the seek, so the highlight and text follow the new current question.
        updateSelection(true);
        if (pager.getAdapter() == null) {
            // Without an adapter showTip is called with null; once one is attached, the adapter is
            // notified instead.
            showTip((String) null);
        } else {
            adapter.notifyDataSetChanged();
        }
        Log.d("ClickReadFragment", "origin topic size" + readManager.getHomework().topics.size());
        // Posted 500 ms later on the main thread's queue, with this fragment.
        new Handler().postDelayed(new ClickReadAdapterRunnable(this),500);
    }

    public void deselectAll() {
        for (Map.Entry<Integer, ImageView> entry : zoomViews.entrySet()) {
            ImageView view = entry.getValue();
            view.setSelected(false);
        }
    }

    /**
     * hasClick decides whether the current region is marked selected and whether its text is
     * shown. With false every region ends deselected and the text is left as it was, unless
     * translate is 3, which hides the text either way.
     */
    public void updateSelection(boolean hasClick) {
        deselectAll();
        if (readManager.getCurrentQuestion() != null) {
            if (zoomViews.get(readManager.getCurrentQuestion().id) != null) {
                ImageView imageView = zoomViews.get(readManager.getCurrentQuestion().id);
                imageView.setSelected(hasClick);
            }

            if (readManager.getHomework().hwConfig != null &&
                    readManager.getHomework().hwConfig.translate == 3) {
                textContainer.setVisibility(View.GONE);
            } else if (hasClick) {
                textContainer.setVisibility(View.VISIBLE);
                textView.setText(readManager.getCurrentQuestion().nativeText);
            }
        } else {
            textContainer.setVisibility(View.VISIBLE);
            textView.setText("此页暂无点读区域");
        }
    }

    public void setMode(int m) {
        mode = m;
    }

    //显示question
    public void showZoom(Topic topic, Question question) {
        File file = null;
        // indexOfQuestion gives the page of the topic holding this exact question object, or -1.
        // getPageView returns null for -1 and for pages not currently built, so then nothing is
        // drawn.
        int position = adapter.indexOfQuestion(question);
        View currentView = adapter.getPageView(position);
        //对应的question没有滑到中间不会画
        if (currentView != null) {
            ClickReadPagerAdapter.PageViewHolder holder = (ClickReadPagerAdapter.PageViewHolder) currentView.getTag();
            ClickReadInfo ci = question.clickReadInfo;
            int realW = holder.image.getWidth();
            int realH = holder.image.getHeight();
            ViewGroup zoomView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_clickread_zoom, null);
            RatioAbsoluteLayout ratioLayout = (RatioAbsoluteLayout) zoomView.findViewById(R.id.item_clickread_zoom_ratiolayout);
            ImageView imageView = (ImageView) zoomView.findViewById(R.id.item_clickread_zoom_image);
            // Uses the same width-or-height datum as the page itself, so the overlay layer scales
            // like the image.
            if (holder.isLandscape) {
                ratioLayout.setRatio(RatioDatumMode.DATUM_WIDTH, realW, realH);
            } else {
                ratioLayout.setRatio(RatioDatumMode.DATUM_HEIGHT, realW, realH);
            }
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) imageView.getLayoutParams();
            // Region bounds are fractions of the displayed image: with realW 1000, left 0.2 and
            // right 0.5, the region starts at x 200 and is 300 wide.
            params.x = (int) (realW * (0.0f + ci.getLeft()));
            params.y = (int) (realH * (0.0f + ci.getTop()));
            params.width = (int) (realW * (0 + ci.getRight() - ci.getLeft()));
            params.height = (int) (realH * (0 + ci.getBottom() - ci.getTop()));

            // 选中状态
            if (mode == 1) {
                if (readManager.getStudentHomework().status == 1) {
                    file = new File(readManager.getAacPath(topic, question));
                } else if (readManager.getAnswerMediaPath(question) != null) {
                    file = new File(readManager.getAnswerMediaPath(question));
                }

                if (file != null && file.exists()) {
                    imageView.setBackgroundResource(R.drawable.bg_clickread_zoom_finish);
                } else {
                    imageView.setBackgroundResource(R.drawable.bg_clickread_zoom);
                }
            }
            imageView.setLayoutParams(params);
            imageView.setVisibility(View.VISIBLE);

            // Each call adds another overlay to the page, and the id map keeps only the latest
            // image for the question.
            holder.ratioLayout.addView(zoomView);
            zoomViews.put(question.id, imageView);
        }
    }

    public void setPageListener(ViewPager.OnPageChangeListener listener) {
        if (pager != null) {
            pager.setOnPageChangeListener(listener);
        } else {
            pageListener = listener;
        }
    }

    public void setQuestionBackground(Question question, int resId) {
        // Does nothing for a question whose region has not been drawn.
        ImageView imageView = zoomViews.get(question.id);
        if (imageView != null)
            imageView.setBackgroundResource(resId);
    }

    public void nextPage() {
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
    }

    public void setPageReady(boolean pageReady) {
        this.pageReady = pageReady;
    }

    public class ClickReadPagerAdapter extends PagerAdapter {

        /** The fragment this pager belongs to, for its page runnable and touch listener. */
        final ClickReadFragment fragment = ClickReadFragment.this;

        private HashMap<Integer, View> pageViews;

        private View.OnTouchListener touchListener;

        public ClickReadPagerAdapter() {
            pageViews = new HashMap<>();
            touchListener = new ClickReadTouchListener(this,ClickReadFragment.this);
        }


        final Question findQuestionAt(View view, MotionEvent event) {
            // Touch position as fractions of the view: a tap at (300, 400) on a 600x800 image
            // gives 0.5 and 0.5. It is tested against each region with inclusive edges; the first
            // match wins. Null when no region contains it; questions without clickReadInfo are
            // skipped.
            float xPercent = ((float)event.getX()) / ((float)view.getWidth());
            float yPercent = ((float)event.getY()) / ((float)view.getHeight());

            // The tag is the Topic set in instantiateItem, so this works only on page images.
            Topic topic = (Topic) view.getTag();
            for (Question question : topic.questions) {
                ClickReadInfo ci = question.clickReadInfo;
                if (ci != null && xPercent >= ci.getLeft() && xPercent <= ci.getRight() && yPercent >= ci.getTop() && yPercent <= ci.getBottom()) {

                    return question;
                }
            }
            return null;
        }


        @Override
        public int getCount() {
            // The count captured from the topic list, not its live size; onActivityCreated and
            // onResume set it.
            return topicCount;
        }

        public Topic getTopic(int position) {
            return (Topic) topics.get(position);
        }


        /**
         * 获取PageView 根据位置
         *
         * @param position
         * @return
         */
        public View getPageView(int position) {
            return pageViews.get(position);
        }

        /**
         * 获取 question对应的 index
         *
         * @param question
         * @return
         */
        public int indexOfQuestion(Question question) {
            for (int i = 0; i < topics.size(); i++) {
                for (Question q : topics.get(i).questions) {
                    // Identity comparison, so an equal but different Question object is not found;
                    // the topic index is also its page position.
                    if (q == question) return i;
                }
            }
            return -1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("ViewPager", "destroy Item:" + position);
            container.removeView((View) object);
            // Dropping the entry makes getPageView return null for pages the pager has released,
            // which showZoom checks for.
            pageViews.remove(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {


            // 获取数据
            Topic topic = getTopic(position);

            final ViewGroup convertView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_clickread, null);
            if (pager != null) {
                // Registers the page view for its position with the JazzyViewPager.
                pager.setObjectForPosition(convertView, position);
            }
            container.addView(convertView);
            pageViews.put(position, convertView);

            final PageViewHolder viewHolder = new PageViewHolder();
            // The holder stored as the page root's tag is what showZoom reads back.
            convertView.setTag(viewHolder);

            viewHolder.zoomLayout = (ZoomView) convertView.findViewById(R.id.item_clickread_zoomlayout);
            viewHolder.ratioLayout = (RatioAbsoluteLayout) convertView.findViewById(R.id.item_clickread_ratiolayout);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_clickread_zoomimage);
            String u = topic.imgUrl;
            // The image is read from its local copy, both for its pixel size and for display.
            String imagePath = readManager.toLocalPath(u);

            Point point = ImageUtils.getImageSize(imagePath);
            // Fits by the wider side. For example, a 1600x1200 image (ratio 1.33) in a 1080x1920
            // pager (0.56) is fitted by width.
            double imageRatio = ((double) point.x / (double) point.y);
            double viewRatio = ((double) pager.getWidth() / (double) pager.getHeight());
            if (imageRatio > viewRatio) {
                viewHolder.isLandscape = true;
                viewHolder.ratioLayout.setRatio(RatioDatumMode.DATUM_WIDTH, point.x, point.y);
            } else {
                viewHolder.isLandscape = false;
                viewHolder.ratioLayout.setRatio(RatioDatumMode.DATUM_HEIGHT, point.x, point.y);
            }
            ImageLoader.getInstance().displayImage(imagePath, viewHolder.image);
            viewHolder.image.setOnTouchListener(touchListener);
            // The tag links the image to its topic for findQuestionAt; one touch listener instance
            // serves all pages.
            viewHolder.image.setTag(topic);
            viewHolder.image.setVisibility(View.VISIBLE);
            // Posted 200 ms later with this adapter and the page's topic.
            new Handler().postDelayed(new ClickReadTopicRunnable(this,topic),200);
            return convertView;
        }

        final void autoPlayFirst() {
            if (firstPage) {
                firstPage = false;
                // When the first topic has questions, the current question is posted as a
                // QuestionHolder; a first topic without questions is seeked to instead.
                if (readManager.getTopic(0) != null) {

                    if (readManager.getTopic(0).questions != null && readManager.getTopic(0).questions.size() > 0) {
                        Question question = readManager.getCurrentQuestion();
                        EventBus.getInstance().post(new ResponseHolders.QuestionHolder().setValue(question));
                    } else {
                        readManager.seekToTopicIndex(0, true);
                    }
                }
            }
        }

        /**
         * isLandscape records which side the page was fitted by, for showZoom to reuse.
         */
        private class PageViewHolder {
            public ZoomView zoomLayout;
            public RatioAbsoluteLayout ratioLayout;
            public ImageView image;
            public boolean isLandscape;
        }
    }
}
