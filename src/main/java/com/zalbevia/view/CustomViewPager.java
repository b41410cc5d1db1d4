package com.zalbevia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off while code can still change pages.
 */
public class CustomViewPager extends ViewPager {

	private boolean pagingEnabled;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.pagingEnabled = true;
	}

	public CustomViewPager(Context context) {
		super(context);
		this.pagingEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Swiping is blocked while paging is disabled.

		return this.pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Swiping is blocked while paging is disabled.

		return this.pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public void setCurrentItem(int position, boolean smoothScroll) {
		// Programmatic page jumps should be enabled.
		// pagingEnabled has no impact here.
		super.setCurrentItem(position, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		// Programmatic page jumps should be enabled.
		// pagingEnabled has no impact here.
		super.setCurrentItem(item, false);
	}

	public void setPagingEnabled(boolean enabled) {
		this.pagingEnabled = enabled;
	}
}
