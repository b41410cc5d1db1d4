package com.zalbevia.student.fragment;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * The banner pager's scroller: every page change takes the given time (500 ms on the book tab),
 * whatever duration the pager asks for.
 */
class BannerScroller extends Scroller {
    final BookHomeFragment fragment;

    private final int duration;

    BannerScroller(BookHomeFragment fragment, Context context, int duration) {
        super(context, new DecelerateInterpolator());
        this.fragment = fragment;
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
