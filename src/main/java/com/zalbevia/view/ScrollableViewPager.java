/*
 * A ViewPager whose swiping can be locked. setScrollable(false) sets scrollLocked, and both touch
 * handlers then return false without passing the event to ViewPager, so neither swiping nor
 * interception happens. Programmatic page changes are untouched.
 */
package com.zalbevia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollableViewPager extends ViewPager {

	private boolean scrollLocked = false;

	public ScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollableViewPager(Context context) {
		super(context);
	}

	public void setScrollable(boolean scrollable){
		this.scrollLocked = !scrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !scrollLocked && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return !scrollLocked && super.onInterceptTouchEvent(event);
	}
}
