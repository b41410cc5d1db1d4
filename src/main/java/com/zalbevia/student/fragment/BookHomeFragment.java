/*
 * Shows a book home screen: a pull-to-refresh list whose header holds an auto-scrolling banner
 * pager, with one indicator spot per picture, and a grid of tags. onActivityCreated builds these
 * views with empty adapters and keeps the list hidden. disable shows the loading view and requests
 * data through apiManager with a BookHomeCallback, and refreshIfPending hides the hint and reveals
 * the list. Banner auto-play runs on a Timer that starts in onResume and stops in onPause, but
 * only once the banner pager has an adapter. Tag clicks, list refresh, page changes, retry and
 * banner clicks go to listener classes that receive this fragment or the banner adapter.
 */
package com.zalbevia.student.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.imbryk.viewPager.LoopViewPager;
import com.zalbevia.student.R;
import com.zalbevia.student.adapter2.BookHomeAdapter;
import com.zalbevia.student.adapter.list.BookTagAdapter;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.FocusPicture;
import com.zalbevia.view.NestedGridView;
import com.zalbevia.view.ViewPagerScroller;
import com.zalbevia.view.pulllistview.PullListView;
import com.zalbevia.view.pulllistview.PullListViewHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookHomeFragment extends BaseFragment {

    PullListView bookList;
    BookHomeAdapter bookListAdapter;

    private View headerView;
    BookTagAdapter tagAdapter;
    NestedGridView tagGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout_ attributes are not resolved
        // against a container here.
        return inflater.inflate(R.layout.frag_bookhome, null);
    }

    View loadingView;

    View hintView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hintView = getView().findViewById(R.id.frag_bookhome_hintview);
        loadingView = getView().findViewById(R.id.frag_loadingview);

        bookList = (PullListView) getView().findViewById(R.id.pulllistview);
        PullListViewHelper.initPullListView(getActivity(), bookList);
        bookList.setMoreEnable(false);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_bookhome, null);

        bannerPager = (LoopViewPager) headerView.findViewById(R.id.header_bookhome_viewpager);
        spotContainer = (LinearLayout) headerView.findViewById(R.id.header_bookhome_viewpager_spot_container);
        bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
        // 500 is the duration in ms of one banner page scroll, installed through setPagerScroller.
        setPagerScroller(getActivity(), bannerPager, 500);

        // Added as a non-selectable header with no data object.
        bookList.addHeaderView(headerView, null, false);
        bookList.setRefreshListener(new BookHomeRefreshListener(this));
        bookListAdapter = new BookHomeAdapter(getActivity(), R.layout.item_booklist_landscape, new ArrayList<>());
        bookList.setAdapter(bookListAdapter);
        // Hidden until refreshIfPending makes it visible, so the loading or hint view shows alone
        // first.
        bookList.setVisibility(View.GONE);

        tagGridView = (NestedGridView) headerView.findViewById(R.id.header_bookhome_tag_gridview);
        tagAdapter = new BookTagAdapter(getActivity(), R.layout.item_bookhome_tag, new ArrayList<>());
        tagGridView.setAdapter(tagAdapter);
        tagGridView.setOnItemClickListener(new BookHomeItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoPlay();
    }

    @Override
    public void disable() {
        super.disable();
        // Shows the loading view and starts the book home request; the result goes to
        // BookHomeCallback, which holds this fragment.
        showLoading(loadingView);
        loadBookList();
    }

    @Override
    public void refreshIfPending() {
        super.refreshIfPending();
        hideView(hintView);
        bookList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAutoPlay();
    }

    final void loadBookList() {
        apiManager.getBookHome(new BookHomeCallback(this));
    }

    LoopViewPager bannerPager;
    BannerAdapter bannerAdapter;
    LinearLayout spotContainer;
    private Timer refreshTimer;
    private TimerTask refreshTask;

    public final class BannerAdapter extends PagerAdapter {
        private Context context;
        private List<FocusPicture> picures;

        public BannerAdapter(Context context, List<FocusPicture> picures) {
            this.picures = picures;
            this.context = context;
            // The spot indicators are rebuilt from scratch, so a new adapter replaces the old
            // spots instead of adding to them.
            spotContainer.removeAllViews();
            for (int i = 0; i < this.picures.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_loopimgae_spot, spotContainer, false);
                spotContainer.addView(view);
            }
        }

        @Override
        public int getCount() {
            return picures != null ? picures.size() : 0;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            final FocusPicture picture = getItem(position);

            final ViewGroup convertView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_loopimage, null);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.item_loopimage_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageLoader.getInstance().displayImage(picture.imgUrl, imageView);

            // Only pictures of type 2 react to taps; their listener gets this adapter and the
            // picture's webUrl, and other pictures are display-only.
            if (picture.type == 2) {
                final String webUrl = picture.webUrl;
                imageView.setOnClickListener(new BannerClickListener(this, webUrl));
            }
            // The page root is both added to the container and returned as the key object, which
            // isViewFromObject's identity check and destroyItem's removeView rely on.
            container.addView(convertView);
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public FocusPicture getItem(int position) {
            // Null when the list is missing or position is past its end, e.g. position 3 with
            // three pictures.
            return picures != null && picures.size() > position ? picures.get(position) : null;
        }

    }

    final void startAutoPlay() {
        // Does nothing before the banner has an adapter, so a resume before data arrives starts no
        // timer.
        if (bannerPager.getAdapter() != null) {
            // Cancels any running timer first, so repeated resumes never run two timers at once.
            stopAutoPlay();
            // The Handler binds to the Looper of the calling thread, the main thread when called
            // from onResume. It goes to the task, which runs on the Timer's own thread.
            final Handler mainHandler = new Handler();
            refreshTimer = new Timer();
            refreshTask = new BannerAutoPlayTask(this, mainHandler);
            // First run at once, then every 5000 ms.
            refreshTimer.scheduleAtFixedRate(refreshTask, 0, 5000);
        }
    }

    private void stopAutoPlay() {
        // A cancelled Timer cannot be scheduled again, so the fields are cleared and startAutoPlay
        // builds a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    final void showNoNetwork() {
        showHint(hintView, R.drawable.bg_nonenet, new BookHomeRetryListener(this));
    }

    /**
     * Uses reflection to replace the ViewPager field named "mScroller" with a ViewPagerScroller of
     * the given speed. If the field is missing or not settable, the exception is ignored and the
     * pager keeps its default scroller.
     */
    public void setPagerScroller(Context context, ViewPager viewPager, int pagerSpeed) {
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ViewPagerScroller scroller = new ViewPagerScroller(context, new DecelerateInterpolator());
            scroller.setDuration(pagerSpeed);
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {

        }
    }
}
