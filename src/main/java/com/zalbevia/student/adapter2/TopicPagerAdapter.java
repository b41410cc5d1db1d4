/*
 * Supplies the outer pager's pages, one per topic of the homework held by HomeworkManager, each
 * showing the topic image and an inner ViewPager of its questions. instantiateItem builds a page
 * and records its holder by position and its inner pager by topic id. The navigation methods later
 * look those pagers up by topic id to move or refresh questions. Question selections on a page
 * flow back to the manager through TopicPageChangeListener.
 */
package com.zalbevia.student.adapter2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.view.JazzViewPager.JazzyViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Topic> topics;
    private Map<Integer, TopicPageHolder> holders;//只存保留在视图树中的view的holder，被置换显示的view不保存
    private Map<Integer, ViewPager> pagers;//保存所有的viewpager，以便以后跳转切题操作
    private int count;
    HomeworkManager manager;
    private JazzyViewPager jazzyPager;

    public TopicPagerAdapter(Context context, JazzyViewPager jazzyPager) {
        super();

        this.context = context;
        this.jazzyPager = jazzyPager;
        this.manager = HomeworkManager.getInstance(context);

        holders = new HashMap<Integer, TopicPageHolder>();
        pagers = new HashMap<Integer, ViewPager>();
        // The page count is read once here; later changes to the homework's topic count do not
        // change getCount.
        count = manager.getHomework().topics.size();
        topics = manager.getHomework().topics;
    }

    public Topic getTopic(int position) {
        return topics.get(position);
    }

    /**
     * Moves that topic's inner pager one question forward with animation, and does nothing if the
     * topic's page was never built. ViewPager clamps the index, so on the last question the call
     * does not move past it.
     */
    public void advanceTopic(Topic topic) {
        ViewPager pager = pagers.get(topic.id);
        if (pager != null) {
            int current = pager.getCurrentItem();
            pager.setCurrentItem(current + 1, true);
        }
    }

    /**
     * Highlights the manager's current question again on the current topic's pager, passing the
     * showNative choice to its question adapter.
     */
    public void refreshCurrentPage(boolean showNative) {
        ViewPager pager = pagers.get(manager.getCurrentTopic().id);
        if (pager != null) {
            QuestionPagerAdapter pagerAdapter = (QuestionPagerAdapter) pager.getAdapter();
            pagerAdapter.setQuestionHighlighted(manager.getCurrentQuestion(), showNative);
        }
    }

    /**
     * Jumps without animation within the current topic's inner pager.
     */
    public void setCurrentPage(int position) {
        ViewPager pager = pagers.get(manager.getCurrentTopic().id);
        if (pager != null) {
            pager.setCurrentItem(position, false);
        }
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Only the holder is dropped; the pagers entry keyed by topic id stays.
        holders.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The context must be an Activity, because its inflater is used here.
        ViewGroup pageLayout = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(
                R.layout.item_vertical_topic, null);
        container.addView(pageLayout);
        jazzyPager.setObjectForPosition(pageLayout, position);
        Topic topic = getTopic(position);

        TopicPageHolder pageHolder = new TopicPageHolder();
        holders.put(position, pageHolder);

        pageHolder.topic = topic;
        pageLayout.setTag(pageHolder);
        pageHolder.pager = (ViewPager) pageLayout.findViewById(R.id.verticaltopic_viewpager);
        QuestionPagerAdapter pagerAdapter = new QuestionPagerAdapter(context, topic);

        pageHolder.pager.setOnPageChangeListener(new TopicPageChangeListener(this, pagerAdapter));

        pageHolder.pager.setAdapter(pagerAdapter);
        pageHolder.image = (ImageView) pageLayout.findViewById(R.id.verticaltopic_imageview);
        ImageLoader.getInstance().displayImage(manager.toLocalPath(topic.imgUrl), pageHolder.image);

        // Rebuilding a topic's page replaces its earlier pager under the same id.
        pagers.put(topic.id, pageHolder.pager);
        return pageLayout;
    }

    public class TopicPageHolder {
        public ViewPager pager;
        public Topic topic;
        public ImageView image;
    }
}
