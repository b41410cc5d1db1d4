/*
 * Stand-in for the support library's android.support.v4.view.ViewPager (the served support library
 * is only an AAR): a small working pager that keeps the pages around the current one, follows
 * horizontal drags, settles on a page and reports page changes.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page of a {@link PagerAdapter} at a time; a drag or fling moves to the neighbour.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Reports page changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    static class ItemInfo {
        Object object;
        int position;
    }

    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private int curItem;
    private int offscreenLimit = 1;
    private int pageMargin;
    private int scrollState = SCROLL_STATE_IDLE;

    /** The settling scroller; the app swaps it by reflection under this name to set the speed. */
    private Scroller mScroller;

    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo info : items) {
                adapter.destroyItem(this, info.position, info.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            removeAllViews();
        }
        adapter = newAdapter;
        curItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    public void addOnPageChangeListener(OnPageChangeListener l) {
        listeners.add(l);
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        moveTo(item, smoothScroll);
    }

    /**
     * Settles on a page given as the pager's own position; drags and arrowScroll() come here
     * directly, so a subclass that counts pages otherwise in setCurrentItem (LoopViewPager) is not
     * asked.
     */
    private void moveTo(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        populate();
        scrollToItem(smoothScroll);
        if (changed) {
            dispatchSelected(item);
        }
    }

    /** Moves one page towards the given focus direction (View.FOCUS_LEFT or FOCUS_RIGHT). */
    public boolean arrowScroll(int direction) {
        // This stub always turns the page; the support ViewPager first tries to move focus to a
        // focusable view in that direction within the current page.
        int target = direction == View.FOCUS_LEFT ? curItem - 1 : curItem + 1;
        if (adapter == null || target < 0 || target >= adapter.getCount()) {
            return false;
        }
        moveTo(target, true);
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (adapter == null) {
            return false;
        }
        return direction < 0 ? curItem > 0 : curItem < adapter.getCount() - 1;
    }

    private int pageStride() {
        return getWidth() + pageMargin;
    }

    private void scrollToItem(boolean smooth) {
        int dest = curItem * pageStride();
        if (!smooth || getWidth() == 0) {
            mScroller.abortAnimation();
            scrollTo(dest, 0);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        int dx = dest - getScrollX();
        if (dx == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        // Settling always takes 300 ms here, while the support ViewPager derives the duration from
        // the distance and the fling velocity.
        mScroller.startScroll(getScrollX(), 0, dx, 0, 300);
        postInvalidateOnAnimation();
        postOnAnimation(settler);
    }

    /** Moves a settling scroll on each frame even where nothing draws (a host without a screen). */
    private final Runnable settler = new Runnable() {
        @Override
        public void run() {
            computeScroll();
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            }
        }
    };

    @Override
    public void computeScroll() {
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            dispatchScrolled();
            postInvalidateOnAnimation();
            if (mScroller.isFinished()) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    }

    /** Keeps the pages within the offscreen limit of the current one, and no others. */
    void populate() {
        if (adapter == null) {
            return;
        }
        // Here the count is simply read anew; the support ViewPager throws IllegalStateException
        // when the adapter's count has changed without notifyDataSetChanged being called.
        int count = adapter.getCount();
        int start = Math.max(0, curItem - offscreenLimit);
        int end = Math.min(count - 1, curItem + offscreenLimit);
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            if (info.position < start || info.position > end) {
                items.remove(i);
                adapter.destroyItem(this, info.position, info.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo info = new ItemInfo();
                info.position = pos;
                info.object = adapter.instantiateItem(this, pos);
                items.add(info);
            }
        }
        ItemInfo current = infoForPosition(curItem);
        if (current != null) {
            adapter.setPrimaryItem(this, curItem, current.object);
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    void dataSetChanged() {
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            int newPos = adapter.getItemPosition(info.object);
            if (newPos == PagerAdapter.POSITION_NONE) {
                items.remove(i);
                adapter.destroyItem(this, info.position, info.object);
            } else if (newPos >= 0) {
                info.position = newPos;
            }
        }
        adapter.finishUpdate(this);
        int count = adapter.getCount();
        if (curItem >= count) {
            curItem = Math.max(0, count - 1);
        }
        populate();
        scrollToItem(false);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo info : items) {
            if (info.position == position) {
                return info;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo info : items) {
            if (adapter.isViewFromObject(child, info.object)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int stride = (r - l) + pageMargin;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = adapter == null ? null : infoForChild(child);
            if (info == null) {
                continue;
            }
            int left = info.position * stride + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        if (mScroller.isFinished() && !dragging) {
            scrollTo(curItem * stride, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(curItem * (w + pageMargin), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts here, so a diagonal drag that passes the slop
                // sideways becomes a page drag; the support ViewPager also needs the horizontal
                // distance to be over twice the vertical, and gives the gesture up once vertical
                // movement passes the slop.
                int dx = (int) (ev.getX() - downX);
                // A child that can still scroll that way (a list, a nested pager) takes the drag.
                if (!dragging && Math.abs(dx) > touchSlop
                        && !canScroll(this, false, dx, (int) ev.getX(), (int) ev.getY())) {
                    startDrag(ev.getX());
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /**
     * Whether v, or a child of it under the point (x, y) in v's coordinates, can scroll
     * horizontally against dx (a drag of dx to the right scrolls content left); checkV says whether
     * v itself counts.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + v.getScrollX() - child.getLeft();
                int cy = y + v.getScrollY() - child.getTop();
                if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
                        && canScroll(child, true, dx, cx, cy)) {
                    return true;
                }
            }
        }
        return checkV && v.canScrollHorizontally(-dx);
    }

    private void startDrag(float x) {
        dragging = true;
        lastX = x;
        mScroller.abortAnimation();
        setScrollState(SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev.getX());
                }
                if (dragging) {
                    int max = (adapter.getCount() - 1) * pageStride();
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                    lastX = ev.getX();
                    dispatchScrolled();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    int stride = Math.max(1, pageStride());
                    int page = getScrollX() / stride;
                    float offset = (getScrollX() % stride) / (float) stride;
                    int target;
                    // Here a fling needs only the speed; the support ViewPager also needs a
                    // minimum drag distance before a fast release turns the page.
                    if (Math.abs(velocity) > minFlingVelocity) {
                        target = velocity < 0 ? page + 1 : page;
                    } else {
                        // Here a slow release rounds at half a page; the support ViewPager needs
                        // the drag to cover about 60% of a page, in either direction, before it
                        // moves.
                        target = offset > 0.5f ? page + 1 : page;
                    }
                    dragging = false;
                    moveTo(target, true);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    /** The single listener first, then the added ones, copied so a listener may remove itself. */
    private List<OnPageChangeListener> all() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (listener != null) {
            all.add(0, listener);
        }
        return all;
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener l : all()) {
            l.onPageScrollStateChanged(state);
        }
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeListener l : all()) {
            l.onPageSelected(position);
        }
    }

    private void dispatchScrolled() {
        int stride = pageStride();
        if (stride <= 0) {
            return;
        }
        int position = getScrollX() / stride;
        int pixels = getScrollX() % stride;
        float offset = pixels / (float) stride;
        for (OnPageChangeListener l : all()) {
            l.onPageScrolled(position, offset, pixels);
        }
    }
}
