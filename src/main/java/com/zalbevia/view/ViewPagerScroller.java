package com.zalbevia.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that a ViewPager is given by reflection so that every page change takes the same set
 * time, e.g. 300 ms, whatever distance it covers.
 */
public class ViewPagerScroller extends Scroller {

	private int duration = 250;

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
