/*
 * A ListView that works out from its scroll callbacks whether it is at the top or near the bottom,
 * and uses that to drive a pull-to-refresh header and an automatic load-more footer. One PullState
 * field links the flows. onScroll moves IDLE to MORE and asks the more listener for data, and
 * setHasMore or onMoreFinish returns it to IDLE. onTouchEvent walks IDLE, READY, PULL_HEADER and
 * ROLLBACK as a finger drags the header down. Both header and footer heights are changed by
 * casting their layout params to AbsListView.LayoutParams, so both views must be assigned, with
 * such params, before scrolling or touching begins.
 */
package com.zalbevia.view.pulllistview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ListView;

public class AutoLoadPullListView extends ListView implements AbsListView.OnScrollListener {

    public AutoLoadPullListView(Context context) {
        super(context);
    }

    public AutoLoadPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoadPullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Gates automatic load-more; it starts false, so no load begins until setHasMore(true) or
     * onRefreshComplete sets it.
     */
    private boolean hasMore;

    public void setHasMore(boolean hasMore){
        this.hasMore = hasMore;
        // Reported after each load, so a running load-more ends here.
        if(state == PullState.MORE){
            this.state = PullState.IDLE;
        }
        if(!hasMore){
            // Hiding the footer is done by zero height rather than by removal; only showFooter,
            // reached from onRefreshComplete, gives it height again.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) this.footerView.getLayoutParams();
            layoutParams.height = 0;
            this.footerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Consulted by onScroll before each load without a null check, so it must be set before the
     * list can reach the bottom with more enabled and hasMore true.
     */
    private HasMoreListener hasMoreListener;

    public void setHasMoreListener(HasMoreListener hasMoreListener){
        this.hasMoreListener = hasMoreListener;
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
     * if currently the listview is at the top
     */
    private boolean atTop;
    /**
     * if currently the listview is at the bottom
     */
    private boolean atBottom;
    /**
     * refresh header
     */
    View headerView;
    /**
     * load-more footer
     */
    private View footerView;
    /**
     * the threshold pull height to triggle refresh/load-more action
     */
    public int pullThreshold = 60;
    /**
     * the maximum allowed pull height
     */
    public int maxHeaderHeight = 160;
    /**
     * minimum pull distance to determine if it's really pulling the listview
     */
    public int touchSlop = 5;
    /**
     * rollback duration
     */
    public int rollbackDuration = 400;
    /**
     * delay (in millisecond) of complete request
     **/
    public int rollbackDelay = 500;
    /**
     * footer height used when the footer is shown again
     **/
    private int footerHeight = 60;
    /**
     * pull status
     */
    PullState state = PullState.IDLE;
    /**
     * touch Y
     */
    private volatile int touchStartY;
    /**
     * last pull offset
     */
    private volatile int pullOffset;
    /**
     * external hook for refresh listener
     */
    RefreshListener refreshListener;
    /**
     * external hook for load-more listener
     */
    private MoreListener moreListener;
    /**
     * external hook for headerView state change
     */
    private HeaderStateListener refreshStateListener;
    /**
     * external hook for footerView state change
     */
    private MoreStateListener moreStateListener;


    /**
     * the listener for scrolling of AutoLoadPullListView
     */
    private PullScrollListener pullScrollListener;

    /**
     * enable/disable refresh
     */
    private boolean refreshEnabled = true;
    /**
     * enable/disable more
     */

    private boolean moreEnabled = true;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private View moreOuterView;

    public View getMoreOuterView() {
        return moreOuterView;
    }

    public void setMoreOuterView(View moreOuterView) {
        this.moreOuterView = moreOuterView;
    }

    /**
     * first visible item
     */
    private int firstVisible = 0;
    /**
     * last visible item
     */
    private int lastVisible = 0;
    /**
     * total items
     */
    private int totalItemCount = 0;
    /**
     * gesture detector
     */
    private GestureDetector gestureDetector;


    public int getTotalItemCount() {
        return totalItemCount;
    }

    public int getFirstVisibleItem() {
        return firstVisible;
    }

    public int getLastVisibleItem() {
        return lastVisible;
    }



    public void setShowRefreshFirst(boolean showRefreshFirst){
        this.showRefreshFirst = showRefreshFirst;
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public MoreListener getMoreListener() {
        return moreListener;
    }

    public void setMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    public View getRefreshHeaderView() {
        return headerView;
    }

    public void setRefreshHeaderView(View refreshHeaderView) {
        this.headerView = refreshHeaderView;
    }

    public void setRefreshEnable(boolean refreshEnable){
        this.refreshEnabled = refreshEnable;
    }

    public void setMoreEnable(boolean moreEnable){
        this.moreEnabled = moreEnable;
    }

    public View getMoreFooterView() {
        return footerView;
    }

    public void setMoreFooterView(View moreFooterView) {
        this.footerView = moreFooterView;
    }

    public HeaderStateListener getRefreshStateListener() {
        return refreshStateListener;
    }

    public void setRefreshStateListener(HeaderStateListener refreshStateListener) {
        this.refreshStateListener = refreshStateListener;
    }

    public void setMoreStateListener(MoreStateListener moreStateListener) {
        this.moreStateListener = moreStateListener;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstVisible = firstVisibleItem;
        // One past the last visible index: first 10 with 5 visible gives 15.
        lastVisible = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;

        int lastItem = firstVisibleItem + visibleItemCount;
        if (totalItemCount > 0) {
            // check if at the top
            if (firstVisibleItem ==0) {
                atTop = true;
            } else {
                atTop = false;
            }
            // check if at the bottom
            if (lastItem >= totalItemCount - 5) {
                atBottom = true;
            } else {
                atBottom = false;
            }
        } else {
            // An empty list is both top and bottom, and the tie-break below keeps only one.
            atTop = true;
            atBottom = true;
        }
        // if both bottom and top, choose to pull by showRefreshFirst
        if (atTop&& atBottom) {
            // With the default true, the header pull wins and auto-load is suppressed while the
            // list fits on screen.
            if (showRefreshFirst) {
                atBottom = false;
            } else {
                atTop = false;
            }
        }

        // Requiring IDLE means the many scroll callbacks during a running load, with state MORE,
        // start no second load.
        if(atBottom && moreEnabled && hasMore && state == PullState.IDLE){
            // The listener's answer overwrites hasMore; false collapses the footer through
            // onMoreFinish and stops further loads until hasMore is set true again.
            hasMore = hasMoreListener.checkHasMore(footerView);
            if(hasMore){
                // State is set before onLoadMore so that a setHasMore call made inside that
                // callback finds MORE and returns the list to IDLE.
                this.state = PullState.MORE;
                onMoreLoading();
                if(moreListener!=null) moreListener.onLoadMore();
            }else{
                onMoreFinish();
            }
        }

        if(this.pullScrollListener != null) this.pullScrollListener.onPullScroll(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getY();
        int action = e.getAction();

        // if at top, show header
        if (atTop && state == PullState.IDLE) {
            touchStartY = y;
            this.state = PullState.READY;
            Log.d("pullListView", "to Ready");
        }else if(this.state == PullState.READY){
            // Lifting the finger before a pull is recognised simply disarms.
            if(action == MotionEvent.ACTION_UP){
                this.state = PullState.IDLE;
                Log.d("pullListView", "to IDLE");
            }else{
                // Needs a downward move of at least touchSlop: start 100, y 106 gives 6 >= 5.
                // Clearing atTop keeps a later IDLE from re-arming until onScroll reports the top
                // again.
                if((y - touchStartY) >= touchSlop && atTop && refreshEnabled){
                    this.atTop = false;
                    // The start point is reset so the header height is measured from where the
                    // pull was recognised, starting at zero.
                    this.touchStartY = y;
                    this.pullOffset = 0;
                    this.state = PullState.PULL_HEADER;
                    onHeaderPulled();
                    setVerticalScrollBarEnabled(false);
                }
            }
        }else if(this.state == PullState.PULL_HEADER){

            if(action == MotionEvent.ACTION_MOVE){
                // Hooks fire only when the threshold is crossed: with threshold 60, going from 55
                // to 62 calls onHeaderReady once, and dropping back to 58 calls onHeaderPulled.
                int offset = y - touchStartY;
                // The raw offset is passed on and clamped inside setHeaderHeight.
                setHeaderHeight(offset, true);
                if(offset >= this.pullThreshold && pullOffset < pullThreshold){
                    onHeaderReady();
                }else if(offset < pullThreshold && pullOffset >= pullThreshold){
                    onHeaderPulled();
                }
                pullOffset = offset;
            }else{
                // Any non-move action, such as up or cancel, ends the pull.
                setVerticalScrollBarEnabled(true);
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
                // A header already at zero needs no animation, so the list goes straight to IDLE
                // and the state listener is reset.
                if(layoutParams.height <= 0){
                    setHeaderHeight(0, true);
                    this.state = PullState.IDLE;
                    Log.d("pullListView", "to IDLE");
                    resetHeader();
                }else{
                    this.state = PullState.ROLLBACK;
                    // HeaderRollbackAnimation chooses its own target from the start height: 0 when
                    // at or below pullThreshold, otherwise pullThreshold.
                    HeaderRollbackAnimation headerAnimation = new HeaderRollbackAnimation(layoutParams.height, true);
                    headerAnimation.setDuration(rollbackDuration);
                    startAnimation(headerAnimation);
                }
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the gesture detector sees the event only when the ListView
        // itself would intercept it, and interception happens only if both agree.
        return interceptEvent && gestureDetector != null ? super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    public void onRefreshComplete(){
        // Ignored in any state other than REFRESH, so repeated or stray calls do nothing.
        if(state == PullState.REFRESH){
            state = PullState.ROLLBACK;
            onHeaderRollback();
            // The Handler is bound to the calling thread's looper, so this must be called on a
            // thread with a looper; the task runs after rollbackDelay milliseconds (default 500).
            new Handler().postDelayed(new RefreshCompleteTask(this), rollbackDelay);

            // A refresh re-arms load-more and gives the footer back its height.
            hasMore = true;
            showFooter();


        }
    }

    /**
     * Unlike setHasMore, this forces IDLE from any state and disables further loads until hasMore
     * is set true again.
     */
    public void onMoreFinish(){
        hasMore = false;
        this.state = PullState.IDLE;
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) this.footerView.getLayoutParams();
        layoutParams.height = 0;
        this.footerView.setLayoutParams(layoutParams);

        if(moreStateListener != null){
            moreStateListener.onCollapse(footerView);
        }

    }


    public void setPullScrollListener(PullScrollListener pullScrollListener) {
        this.pullScrollListener = pullScrollListener;
    }

    /**
     * These protected hooks each forward to the matching state listener only when one is set;
     * subclasses can override them to react to header or footer changes.
     */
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

    protected void onHeaderReady(){
        if(refreshStateListener != null){
            refreshStateListener.onReady(headerView);
        }
    }

    protected void onHeaderRelease(){
        if(refreshStateListener != null){
            refreshStateListener.onRelease(headerView);
        }
    }

    protected void onHeaderRollback(){
        if(refreshStateListener != null){
            refreshStateListener.onRollback(headerView);
        }
    }

    protected void showFooter(){
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) footerView.getLayoutParams();
        // footerHeight is the raw default 60 and is not converted from dp here.
        layoutParams.height = footerHeight;
        footerView.setLayoutParams(layoutParams);
        if(moreStateListener != null){
            moreStateListener.onExpand(footerView);
        }
    }

    protected void onMoreLoading(){
        if(moreStateListener != null){
            moreStateListener.onLoading(footerView);
        }
    }

    /**
     * Clamps into 0..maxHeaderHeight, so 200 becomes 160 and -10 becomes 0, and writes the params
     * only on a change. The selection reset to position 0 happens on every call with
     * updateSelection, even when the height is unchanged.
     */
    private void setHeaderHeight(int height, boolean updateSelection){
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
        if(height > maxHeaderHeight) height = maxHeaderHeight;
        if(height < 0) height = 0;
        if(layoutParams.height != height){
            layoutParams.height = height;
            headerView.setLayoutParams(layoutParams);
        }
        if(updateSelection) setSelection(0);
    }

    /**
     * Shrinks the header over the animation's duration from its release height to either zero or
     * pullThreshold.
     */
    class HeaderRollbackAnimation extends Animation {

        /**
         * the list this animation rolls back
         */
        final AutoLoadPullListView owner = AutoLoadPullListView.this;
        /**
         * current height of the header
         */
        int currentHeight;
        /**
         * Its currentHeight field is package-visible so code outside the animation can read the
         * height it last reached.
         */
        private int targetHeight;
        private int startHeight;
        private int heightDelta; // target height - start height
        private boolean updateSelection;

        public HeaderRollbackAnimation(int startHeight, boolean updateSelection){
            this.startHeight = startHeight;
            this.updateSelection = updateSelection;
            this.currentHeight = this.startHeight;
            // Start 100 with threshold 60 gives target 60 and delta -40; start 40 gives target 0
            // and delta -40.
            if(startHeight <= pullThreshold) this.targetHeight = 0;
            else this.targetHeight = pullThreshold;

            this.heightDelta =  targetHeight - startHeight;
            this.setAnimationListener(new AutoLoadHeaderAnimationListener(this, AutoLoadPullListView.this));
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in interpolatedTime: start 100 and delta -40 at 0.5 give 80, and at 1.0 give
            // exactly the target.
            currentHeight = (int) (startHeight + heightDelta*interpolatedTime);
            setHeaderHeight(currentHeight, updateSelection);

        }


    }

    /**
     * READY is a touch begun at the top but not yet moved past touchSlop, and MORE is a load-more
     * in progress.
     */
    enum PullState{
        IDLE, // nothing
        READY, // touch down to next action
        PULL_HEADER, //pull the header
        PULL_FOOTER,// pull up the footer
        ROLLBACK, // rollback animation
        REFRESH, // refresh action,
        MORE
    }

    public interface HeaderStateListener{
        void onReset(View header);
        void onPulled(View header);
        void onReady(View header);
        void onRelease(View header);
        void onRollback(View header);
    }

    public interface RefreshListener{
        void onRefresh();
    }

    public interface MoreListener{
        void onLoadMore();
    }

    public interface PullScrollListener{
        void onPullScroll(int firstVisibleItem, int visibleItemCount,
                          int totalItemCount);
    }

    public interface MoreStateListener {
        void onExpand(View footer);
        void onLoading(View footer);
        void onCollapse(View footer);
    }

    /**
     * Its return value replaces hasMore in onScroll; true starts a load and false collapses the
     * footer.
     */
    public interface HasMoreListener {
        boolean checkHasMore(View footer);
    }

}
