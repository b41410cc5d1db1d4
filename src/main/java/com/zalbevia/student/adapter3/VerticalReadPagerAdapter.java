/*
 * Outer pager of topics inside a JazzyViewPager; each page shows the topic image and an inner
 * ViewPager of that topic's questions, driven by VerticalQuestionPagerAdapter. Inner pagers are
 * kept by topic id, so navigation and highlight calls can reach the current topic's pager through
 * HomeworkManager. The topic list and count are read once from the current homework at
 * construction.
 */
package com.zalbevia.student.adapter3;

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

public class VerticalReadPagerAdapter extends PagerAdapter {

    private Context context;

    private List<Topic> topics;

    /**
     * getCount reports this stored size, not the topic list's current size.
     */
    private int topicCount;

    HomeworkManager dataManager;

    private JazzyViewPager jazzyPager;
    /*
    Map<Integer, TopicHolder> where key is the page position
     */
    private Map<Integer, TopicHolder> holders;

    /**
     * Inner pagers keyed by topic id; an entry is replaced whenever that topic's page is rebuilt.
     */
    private Map<Integer, ViewPager> pagers;

    public VerticalReadPagerAdapter(Context context, JazzyViewPager jazzyPager) {
        this.context = context;
        this.jazzyPager = jazzyPager;
        dataManager = HomeworkManager.getInstance(context);
        this.holders = new HashMap<>();
        this.pagers = new HashMap<>();
        topicCount = dataManager.getHomework().topics.size();
        topics = dataManager.getHomework().topics;
    }

    public Topic getTopic(int position) {
        return topics.get(position);
    }

    /**
     * Moves the topic's inner pager back one question with animation; nothing happens if that
     * topic's page was never built.
     */
    public void showPreviousPage(Topic topic) {
        ViewPager pager = pagers.get(topic.id);
        if (pager != null) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        }
    }

    /**
     * Moves the topic's inner pager forward one question with animation; nothing happens if that
     * topic's page was never built.
     */
    public void showNextPage(Topic topic) {
        ViewPager pager = pagers.get(topic.id);
        if (pager != null) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Sets or clears the foreign-text highlight of the manager's current question in the current
     * topic's pager. The cast holds because instantiateItem always gives inner pagers a
     * VerticalQuestionPagerAdapter.
     */
    public void highlightQuestion(boolean hl) {
        ViewPager pager = pagers.get(dataManager.getCurrentTopic().id);
        if (pager != null) {
            VerticalQuestionPagerAdapter adapter = (VerticalQuestionPagerAdapter) pager.getAdapter();
            adapter.setForeignHighlight(dataManager.getCurrentQuestion(), hl);
        }
    }

    /**
     * Jumps the current topic's inner pager to question index position without animation; the
     * index counts question pages, not topics.
     */
    public void scrollToTopic(int position) {
        ViewPager pager = pagers.get(dataManager.getCurrentTopic().id);
        if (pager != null) {
            pager.setCurrentItem(position, false);
        }
    }

    @Override
    public int getCount() {
        return topicCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        holders.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.item_vertical_topic, null);
        container.addView(viewGroup);
        jazzyPager.setObjectForPosition(viewGroup, position);

        final Topic topic = getTopic(position);

        TopicHolder holder = new TopicHolder();
        holders.put(position, holder);
        holder.topic = topic;
        viewGroup.setTag(holder);
        holder.pager = (ViewPager) viewGroup.findViewById(R.id.verticaltopic_viewpager);
        VerticalQuestionPagerAdapter questionAdapter = new VerticalQuestionPagerAdapter(context, topic);
        // Each topic page gets a new inner adapter, and its page changes move HomeworkManager to
        // the selected question.
        holder.pager.setOnPageChangeListener(new TopicPageChangeListener(this, questionAdapter));
        holder.pager.setAdapter(questionAdapter);

        holder.imageView = (ImageView) viewGroup.findViewById(R.id.verticaltopic_imageview);
        ImageLoader.getInstance().displayImage(dataManager.toLocalPath(topic.imgUrl),
                holder.imageView);

        // Storing the pager by topic id lets showNextPage, showPreviousPage, highlightQuestion and
        // scrollToTopic find it.
        pagers.put(topic.id, holder.pager);
        return viewGroup;
    }

    /**
     * View references and the bound topic for one outer page.
     */
    public class TopicHolder {
        public ImageView imageView;
        public ViewPager pager;
        public Topic topic;
    }
}
