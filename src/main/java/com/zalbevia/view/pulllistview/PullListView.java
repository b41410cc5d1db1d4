package com.zalbevia.view.pulllistview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView that grows a header when pulled down at the top (refresh) and a footer when pulled up
 * at the bottom (load-more), driven by the PullState machine; setup must be called before any
 * touch, scroll or completion call, since handler, state and the gesture detector are created
 * there.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * if true, intercepted touch events are also passed to the gesture detector
     */
    private boolean interceptEvent = false;

    /**
     * setInterceptEvent
     */
    public void setInterceptEvent(boolean interceptEvent){
        this.interceptEvent = interceptEvent;
    }

    /**
     * showRefreshFirst if PullListView is at top and bottom
     */
    private boolean showRefreshFirst = true;

    /**
     * setShowRefreshFirst
     */
    public void setShowRefreshFirst(boolean showRefreshFirst){
        this.showRefreshFirst = showRefreshFirst;
    }

    /**
     * Activity on which the listview is residing
     */
    private Activity activity;
    /**
     * the handler for post Runnable
     */
    Handler handler;
    /**
     * the current Touch-Pull State
     */
    PullState state;

    /**
     * if currently the listview is at the top
     */
    private boolean atTop;
    /**
     * if currently the listview is at the bottom
     */
    private boolean atBottom;

    /**
     * the touch Y value of last touch
     */
    private volatile int touchStartY;
    /**
     * the stored pull offset for animation purpose
     */
    private volatile int lastPullOffset;

    /**
     * the threshold pull height to triggle refresh/load-more action
     */
    public int pullThreshold = 60;
    /**
     * the maximum allowed pull height
     */
    public int  maxHeaderHeight = 160;
    /**
     * minimum pull distance to determine if it's really pulling the listview
     */
    public int touchSlop = 5;
    /**
     * header/footer rollback duration (in milliseconds, duration of going back to minimum height)
     */
    public int rollbackDuration = 400;
    /**
     * delay (in millisecond) of complete request of a refresh/load-more action
     */
    public int rollbackDelay = 500;



    /**
     * custom onRefreshListener
     */
    RefreshListener refreshListener;
    /**
     * custom OnLoadmoreListener
     */
    MoreListener moreListener;
    /**
     * the external handling listener for refresh
     */
    private HeaderStateListener refreshStateListener;
    /**
     * the external handling listener for load-more
     */
    FooterStateListener moreStateListener;
    /**
     * the listener for scrolling of PullListView
     */
    private PullScrollListener pullScrollListener;
    /**
     * the gesture detector used when intercepting touch events
     */
    private GestureDetector gestureDetector;

    /**
     * enable/disable refresh feature
     */
    private boolean refreshEnabled = true;
    /**
     * enable/disable load-more feature
     */
    private boolean moreEnabled = true;
    /**
     * for enable/disable auto-loadmore when at the bottom of the PullListView
     */
    private boolean autoLoadMore;

    /**
     * refresh header
     */
    View headerView;
    /**
     * load-more footer
     */
    View footerView;
    /**
     * a flag for determine if there are more data to load
     */
    private boolean noMore;



    /**
     * a handy util to convert dp to pixel value
     */
    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds to nearest; e.g. 60dp at density 1.5
        // gives 90.5, which becomes 90.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * be called when refresh complete
     */
    public void onRefreshComplete(){
        // Ignored unless a refresh is running, so a late or repeated completion call does nothing.
        if(state == PullState.REFRESH){
            state = PullState.ROLLBACK;
            // if the listview had no more mroe data, enable more feature again
            // so that listview will trigle more action to ask if there are more data
            setNoMore(false);
            onHeaderRefreshing();
            // The header stays in its refreshing look for rollbackDelay ms before the rollback
            // animation starts.
            handler.postDelayed(new HeaderRollbackTask(this), rollbackDelay);

        }
    }

    /**
     * be called then refresh fail
     */
    public void onRefreshFailed(){
        if(this.state == PullState.REFRESH){
            this.state = PullState.ROLLBACK;
            onHeaderRollback();
            handler.postDelayed(new HeaderRollbackTask(this), rollbackDelay);

        }
    }

    /**
     * be called then load-more complete
     */
    public void onMoreComplete(){
        // A pulled load-more rolls the footer back after a delay; an auto load-more just returns
        // to IDLE with the footer left in place.
        if(state == PullState.MORE){
            state = PullState.ROLLBACK;
            onFooterRefreshing();
            handler.postDelayed(new FooterRollbackTask(this), rollbackDelay);

        }else if(state == PullState.ALWAYS_MORE){
            state = PullState.IDLE;
            onMoreAlwaysShow();

        }
    }

    /**
     * be called then load-more fail
     */
    public void onMoreFailed(){
        if(state == PullState.MORE){
            state = PullState.ROLLBACK;
            onFooterRollback();
            handler.postDelayed(new FooterRollbackTask(this), rollbackDelay);

        }else if(state == PullState.ALWAYS_MORE){
            state = PullState.IDLE;
            onMoreAlwaysShow();
        }
    }

    /**
     * call to setMore enable on PullListView
     */
    public void setMoreEnable(boolean moreEnable){
        this.moreEnabled = moreEnable;
        // Disabling load-more also collapses the footer to height 0 and forces IDLE; enabling it
        // expands the footer to wrap-content.
        setNoMore(!moreEnable);
    }

    public void setRefreshEnable(boolean refreshEnable){
        this.refreshEnabled = refreshEnable;
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    /**
     * Subscribe for onRefresh Action
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public MoreListener getMoreListener() {
        return moreListener;
    }

    /**
     * Subscribe for onLoadmore Action
     */
    public void setMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Retrieve the raw refresh header view (will return null if the refresh header is disabled)
     * @return the Refresh header view
     */
    public View getRefreshHeaderView() {
        return headerView;
    }

    /**
     * Retrieve the raw load-more footer view (will return null if the load-more footer is disabled)
     * @return the load-more footer view
     */
    public View getMoreFooterView() {
        return footerView;
    }

    /**
     * Subscribe for refresh state change action
     */
    public void setRefreshStateListener(HeaderStateListener refreshStateListener) {
        this.refreshStateListener = refreshStateListener;
        if(this.refreshStateListener != null){
            // The listener is reset at once so the header shows its idle look from the start.
            refreshStateListener.onReset(headerView);
        }
    }

    /**
     * Subscribe for more state change action
     */
    public void setMoreStateListener(FooterStateListener moreStateListener) {
        this.moreStateListener = moreStateListener;
        if(this.moreStateListener != null){
            this.moreStateListener.onReset(footerView);
        }
    }

    /**
     * call this to setup the PullListView
     * @param activity the parent Activity of which this PullListView is nested
     * @param headerContent the view added as list header
     * @param headerView the header whose height follows the pull
     * @param footerContent the view added as list footer
     * @param footerView the footer whose height follows the pull
     * @param autoLoadMore if load-more is triggered when reaching the bottom
     */
    public void setup(Activity activity, View headerContent, View headerView, View footerContent, View footerView, boolean autoLoadMore){
        this.activity = activity;
        this.autoLoadMore = autoLoadMore;
        this.handler = new Handler();
        this.state = PullState.IDLE;
        // These fields are read as dp and overwritten with pixels, so calling setup twice would
        // convert them twice.
        this.pullThreshold = dpToPx(activity, pullThreshold);
        this.maxHeaderHeight = dpToPx(activity, maxHeaderHeight);
        this.touchSlop = dpToPx(activity, touchSlop);

        if(headerView != null){
            this.headerView = headerView;
            // Height starts at 0 so the header is hidden until pulled; the params are FrameLayout
            // ones because every later height change casts to that type.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            this.headerView.setLayoutParams(layoutParams);
            setHeaderHeight(0, false);
            // headerContent, not headerView, goes into the list, so headerView is expected to sit
            // inside headerContent; false keeps the header from being selectable.
            addHeaderView(headerContent, null, false);
        }

        if(footerView != null){
            this.footerView = footerView;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, autoLoadMore ? LayoutParams.WRAP_CONTENT : 0);
            this.footerView.setLayoutParams(layoutParams);
            // With auto load-more the footer keeps its height so the loading row shows while the
            // list scrolls to the bottom.
            if(!autoLoadMore){
                setFooterHeight(0, false);
            }
            addFooterView(footerContent, null, false);
        }


        gestureDetector = new GestureDetector(this.activity, new PullGestureListener(this));

        setOnScrollListener(this);
    }


    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastItem = firstVisibleItem + visibleItemCount;
        if (totalItemCount > 0) {
            // check if at the top
            if (firstVisibleItem ==0) {
                atTop = true;
            } else {
                atTop = false;
            }
            // check if at the bottom
            if (lastItem >= totalItemCount && !this.noMore) {
                atBottom = true;
            } else {
                atBottom = false;
            }
        } else {
            // for empty listview, mark it as both top and bottom
            atTop = true;
            atBottom = true;
        }
        // if both bottom and top, choose to pull by showRefreshFirst
        if (atTop && atBottom) {
            if (showRefreshFirst) {
                atBottom = false;
            } else {
                atTop = false;
            }
        }

        // if autoLoadMore is true, trigger the more action when the listview reach the bottom
        if (autoLoadMore && atBottom) {
            // In auto mode atBottom is cleared so a drag at the bottom never starts a footer pull.
            atBottom = false;
            if (this.state == PullState.IDLE && moreEnabled && !noMore) {
                this.state = PullState.ALWAYS_MORE;
                onFooterLoading();
                // if the caller didn't implement the onLoadmoreListener, handler it automatically with a default one
                if(moreListener!=null) moreListener.onLoadMore();
                else{
                    // this will mark it as complete after 1s
                    handler.postDelayed(new MoreCompleteTask(this), 1000);
                }
            }
        }
        if(this.pullScrollListener != null) this.pullScrollListener.onPullScroll(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getY();
        int action = e.getAction();

        // if it's at top and the state is idle, it's possible of entering a refresh/load-more action
        if ((atBottom || atTop) && state == PullState.IDLE) {
            touchStartY = y;
            this.state = PullState.READY;
            Log.d("pullListView", "to Ready");
        }else if(state == PullState.READY){
            //  enter refresh action
            if(action == MotionEvent.ACTION_UP){
                this.state = PullState.IDLE;
                Log.d("pullListView", "to IDLE");
            }else{
                // A drag must exceed touchSlop pixels before it counts as a pull, and the start Y
                // is then reset so the header grows from 0.
                if((y - touchStartY) >= touchSlop && atTop && refreshEnabled){
                    this.state = PullState.PULL_HEADER;
                    onHeaderPulled();
                    this.touchStartY = y;
                    this.lastPullOffset = 0;
                    setVerticalScrollBarEnabled(false);
                }else if((touchStartY - y) >= touchSlop  && atBottom && moreEnabled){
                    this.state = PullState.PULL_FOOTER;
                    onFooterPulled();
                    this.touchStartY = y;
                    this.lastPullOffset = 0;
                    setVerticalScrollBarEnabled(false);
                }
            }
        }else if(state == PullState.PULL_HEADER){

            if(action == MotionEvent.ACTION_MOVE){
                int offset = y - touchStartY;
                // Listeners fire only when the offset crosses pullThreshold, not on every move;
                // e.g. with threshold 90 px, moves of 80 then 95 fire onReady once.
                if(offset >= this.pullThreshold && lastPullOffset < pullThreshold){
                    onHeaderReadyRelease();
                }else if(offset < pullThreshold && lastPullOffset >= pullThreshold){
                    onHeaderPulled();
                }
                setHeaderHeight(offset, true);
                lastPullOffset = offset;
            }else{
                setVerticalScrollBarEnabled(true);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerView.getLayoutParams();
                // A header already at 0 needs no animation and goes straight back to IDLE.
                if(layoutParams.height <= 0){
                    Log.d("pullListView", "to IDLE");
                    this.state = PullState.IDLE;
                    resetHeader();
                    setHeaderHeight(0, true);
                }else{
                    // The animation's end listener decides between starting a refresh and going
                    // idle, based on the final height.
                    this.state = PullState.ROLLBACK;
                    HeaderRollbackAnimation headerAnimation = new HeaderRollbackAnimation(layoutParams.height, false);
                    headerAnimation.setDuration(rollbackDuration);
                    startAnimation(headerAnimation);
                }
            }
        }else if(state == PullState.PULL_FOOTER){
            if(action == MotionEvent.ACTION_MOVE){
                // The offset is measured upward, since the footer is pulled from below.
                int offset = touchStartY - y;
                if(offset >= this.pullThreshold && lastPullOffset < pullThreshold){
                    onFooterReady();
                }else if(offset < pullThreshold && lastPullOffset >= pullThreshold){
                    onFooterPulled();
                }
                setFooterHeight(offset, true);
                lastPullOffset = offset;
            }else{
                setVerticalScrollBarEnabled(true);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) footerView.getLayoutParams();
                // Unlike the header path, onFooterPulled rather than a reset is sent when
                // returning to IDLE.
                if(layoutParams.height <= 0){
                    setFooterHeight(0, true);
                    Log.d("pullListView", "to IDLE");
                    this.state = PullState.IDLE;
                    onFooterPulled();
                }else{
                    this.state = PullState.ROLLBACK;
                    FooterRollbackAnimation footerAnimation = new FooterRollbackAnimation(layoutParams.height, false);
                    footerAnimation.setDuration(rollbackDuration);
                    startAnimation(footerAnimation);
                }
            }
        }
        return super.onTouchEvent(e);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When interceptEvent is set, interception also needs the gesture detector to return true;
        // the detector is not called when ListView already declines.
        return interceptEvent? super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    /**
     * set the footer `noMore` status
     * @param noMore  if it set true, auto load more will not be triggled
     */
    public void setNoMore(boolean noMore){
        this.noMore = noMore;
        if(!noMore){
            if(footerView == null) return;
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            footerView.setLayoutParams(layoutParams);
        }else{
            // Setting noMore cancels any state in progress, a running load included.
            this.state = PullState.IDLE;
            if(footerView == null) return;
            ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
            layoutParams.height = 0;
            footerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * subscribe for pullScroll action
     */
    public void setPullScrollListener(PullScrollListener pullScrollListener) {
        this.pullScrollListener = pullScrollListener;
    }

    protected void resetHeader(){
        if(refreshStateListener != null){
            refreshStateListener.onReset(headerView);
        }
    }

    protected void onHeaderPulled(){
        if(refreshStateListener != null){
            refreshStateListener.onPulled(headerView);
        }
    }

    protected void onHeaderReadyRelease(){
        if(refreshStateListener != null){
            refreshStateListener.onReady(headerView);
        }
    }

    protected void onHeaderRelease(){
        if(refreshStateListener != null){
            refreshStateListener.onRelease(headerView);
        }
    }

    protected void onHeaderRefreshing(){
        if(refreshStateListener != null){
            refreshStateListener.onRefreshing(headerView);
        }
    }

    protected void onHeaderRollback(){
        if(refreshStateListener != null){
            refreshStateListener.onRollback(headerView);
        }
    }

    protected void onMoreAlwaysShow(){
        if(moreStateListener != null){
            handler.post(new FooterStateTask(this));
        }
    }

    protected void onFooterPulled(){
        if(moreStateListener != null){
            moreStateListener.onPulled(footerView);
        }
    }

    protected void onFooterReady(){
        if(moreStateListener != null){
            moreStateListener.onReady(footerView);
        }
    }

    protected void onFooterLoading(){
        if(moreStateListener != null){
            moreStateListener.onLoading(footerView);
        }
    }

    protected void onFooterRefreshing(){
        if(moreStateListener != null){
            moreStateListener.onRefreshing(footerView);
        }
    }

    protected void onFooterRollback(){
        if(moreStateListener != null){
            moreStateListener.onRollback(footerView);
        }
    }


    private void setHeaderHeight(int height, boolean updateSelection){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        // Height is clamped to 0 to maxHeaderHeight; the layout is updated and the list scrolled
        // to the top only on a real change.
        if(height > maxHeaderHeight) height = maxHeaderHeight;
        if(height < 0) height = 0;
        if(layoutParams.height != height){
            layoutParams.height = height;
            headerView.setLayoutParams(layoutParams);
            if(updateSelection) setSelection(0);
        }
    }

    /**
     * set the footer height to the listview
     * @param height the new footer height
     * @param updateSelection if it auto update the selector to the last position
     */
    private void setFooterHeight(int height, boolean updateSelection){
        Log.e("PullListView", height + ":" + updateSelection);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) footerView.getLayoutParams();
        // The footer shares the header's maximum height.
        if(height > maxHeaderHeight) height = maxHeaderHeight;
        if(height <= 0) height = 0;
        if(layoutParams.height != height){
            layoutParams.height = height;
            footerView.setLayoutParams(layoutParams);
        }
        // Setting a position past the end of the list keeps the growing footer in view; it is
        // skipped for an empty adapter.
        if(updateSelection && getAdapter().getCount() > 0){
            setSelection(getAdapter().getCount() + 2);
        }
    }

    /**
     * Enum for indicate the current status of the PullListView
     */
    enum PullState{
        IDLE, // nothing
        READY, // touch down to next action
        PULL_HEADER, //pull the header
        PULL_FOOTER, // pull the footer
        ROLLBACK, // rollback animation
        REFRESH, // refresh action,
        MORE, // load more action
        ALWAYS_MORE // auto load more
    }

    /**
     * rolls the header back to the threshold height or to zero
     */
    class HeaderRollbackAnimation extends Animation {

        /**
         * the list this animation rolls back
         */
        final PullListView owner = PullListView.this;
        /**
         * current height of the header
         */
        int currentHeight;
        private int targetHeight;
        private int startHeight;
        private int heightDelta; // target height - start height
        private boolean updateSelection;

        public HeaderRollbackAnimation(int startHeight, boolean updateSelection){
            this.startHeight = startHeight;
            this.updateSelection = updateSelection;
            this.currentHeight = this.startHeight;
            if(startHeight <= pullThreshold) this.targetHeight = 0;
            else this.targetHeight = pullThreshold;

            this.heightDelta =  targetHeight - startHeight;
            this.setAnimationListener(new HeaderAnimationListener(this, PullListView.this));
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            currentHeight = (int) (startHeight + heightDelta*interpolatedTime);
            // Reaching 0 during ROLLBACK ends the cycle here, before the end listener runs.
            if(currentHeight == 0 && PullListView.this.state == PullState.ROLLBACK){
                Log.d(PullListView.class.getCanonicalName(), "to IDLE");
                PullListView.this.state = PullState.IDLE;
                resetHeader();
            }
            setHeaderHeight(currentHeight, updateSelection);
        }


    }


    /**
     * rolls the footer back to the threshold height or to zero
     */
    class FooterRollbackAnimation extends Animation {
        /**
         * current height of the footer
         */
        int currentHeight;
        private int startHeight;
        private int targetHeight;
        private int heightDelta; // target height - start height
        private boolean updateSelection;

        public FooterRollbackAnimation(int startHeight, boolean updateSelection){
            this.startHeight = startHeight;
            this.updateSelection = updateSelection;
            this.currentHeight = this.startHeight;
            if(startHeight <= pullThreshold) this.targetHeight = 0;
            else this.targetHeight = pullThreshold;

            this.heightDelta =  targetHeight - startHeight;
            this.setAnimationListener(new FooterAnimationListener(this, PullListView.this));
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            currentHeight = (int) (startHeight + heightDelta*interpolatedTime);
            if(currentHeight == 0 && PullListView.this.state == PullState.ROLLBACK){
                Log.d("pullListView", "to IDLE");
                PullListView.this.state = PullState.IDLE;
                onMoreAlwaysShow();
            }
            setFooterHeight(currentHeight, updateSelection);
        }


    }

    public interface HeaderStateListener{
        /**
         * called when no there's no pull action in progress
         */
        void onReset(View header);
        /**
         *  called when the released header starts a refresh action
         */
        void onRelease(View header);

        /**
         * called when touch down and enter pull (pull height < pullThreshold)
         */
        void onPulled(View header);

        /**
         * called when pull height >= pullThreshold
         */
        void onReady(View header);

        /**
         * called when a refresh action is complete and the header is being rollback
         */
        void onRefreshing(View header);

        /**
         * called when a refresh action failed and the header is being rollback
         */
        void onRollback(View header);


    }

    public interface FooterStateListener{
        /**
         * called when no there's no pull action in progress
         */
        void onReset(View footer);
        /**
         * called when touch down, enter pull footer and offset < pullThreshold
         */
        void onPulled(View footer);

        /**
         * called when offset >= pullThreshold
         */
        void onReady(View footer);

        /**
         *  called when an load-more action is started
         */
        void onLoading(View footer);

        /**
         *  called when an load-more action is over and being complete
         */
        void onRefreshing(View footer);

        /**
         * called when a load-more action failed and need to be rollbacked
         */
        void onRollback(View footer);


    }

    public interface RefreshListener{
        /**
         * called when touched down & released on the header && the refresh header pull height >= pullThreshold
         */
        void onRefresh();
    }

    public interface MoreListener{
        /**
         * called when touched down & released on the footer && the footer pull height >= pullThreshold
         */
        void onLoadMore();
    }

    public interface PullScrollListener{
        void onPullScroll(int firstVisibleItem, int visibleItemCount,
                          int totalItemCount);
    }
}
