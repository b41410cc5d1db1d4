/*
 * A JazzyViewPager that can switch swiping off and that decides whether a drag belongs to a nested
 * scrollable child. onTouchEvent and onInterceptTouchEvent return false whenever paging is
 * disabled, so the pager neither swipes nor takes touches from its children. setPagingEnabled sets
 * the flag this class keeps.
 */
package com.zalbevia.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevia.view.JazzViewPager.JazzyViewPager;

public class CompatibleViewPager extends JazzyViewPager {

	private boolean pagingEnabled;

	public CompatibleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagingEnabled = true;
	}

	public CompatibleViewPager(Context context) {
		super(context);
		pagingEnabled = true;
	}

	/**
	 * Walks the children topmost first, translating the touch point into each child's coordinates;
	 * e.g. x 100 with scrollX 0 over a child whose left edge is 40 becomes 60 inside it. Returns
	 * true as soon as any child under the point can scroll by -dx; otherwise it checks the view
	 * itself, but only when checkV is set.
	 */
	@Override
	protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
		boolean canScroll = false;
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			final int scrollX = view.getScrollX();
			final int scrollY = view.getScrollY();
			final int count = group.getChildCount();
			// Count backwards - let topmost views consume scroll distance
			// first.
			for (int i = count - 1; i >= 0; i--) {
				final View child = group.getChildAt(i);
				if (x + scrollX >= child.getLeft()
						&& x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop()
						&& y + scrollY < child.getBottom()
						&& canScroll(child, true, dx, x
								+ scrollX - child.getLeft(), y + scrollY
								- child.getTop())) {
					return true;
				}
			}
		}

		if (checkV) {
			canScroll = view instanceof ViewPager ? ((ViewPager) view).canScrollHorizontally(-dx) 
					: ViewCompat.canScrollHorizontally(view, -dx);
		}

		return canScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
