package com.zalbevia.view.JazzViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that animates the two pages in view while they scroll (TransitionEffect), and whose
 * swiping can be switched off while code still changes pages. Its adapter registers each page with
 * setObjectForPosition so the effect can find it.
 */
public class JazzyViewPager extends ViewPager {

    /** How pages move while the pager scrolls. */
    public enum TransitionEffect {
        /** Pages slide side by side, unchanged. */
        Standard,
        /** The page leaving shrinks towards the centre while the page coming in grows to full size. */
        ZoomIn
    }

    /** The scale of a page just outside the view: 0.5 is half size. */
    private static final float ZOOM_MIN = 0.5f;

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean enabled = true;
    private final Map<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new JazzyScrollListener(this));
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Records the page object the adapter made for position (the view it returns, here). */
    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    /** The page shown for position, or null when it is not made or no longer attached. */
    public View findViewFromObject(int position) {
        Object object = objects.get(position);
        if (object == null || getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Applies the effect while position's page and the next one share the view; offset runs from 0
     * (only position shows) to 1 (only the next shows).
     */
    final void animatePages(int position, float offset) {
        if (effect != TransitionEffect.ZoomIn) {
            return;
        }
        zoom(findViewFromObject(position), 1 - (1 - ZOOM_MIN) * offset);
        zoom(findViewFromObject(position + 1), ZOOM_MIN + (1 - ZOOM_MIN) * offset);
    }

    /** Back to full size once the pager settles, so no page stays shrunk. */
    final void resetPages() {
        for (int i = 0; i < getChildCount(); i++) {
            zoom(getChildAt(i), 1);
        }
    }

    private static void zoom(View page, float scale) {
        if (page != null) {
            page.setPivotX(page.getWidth() / 2f);
            page.setPivotY(page.getHeight() / 2f);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enabled && super.onTouchEvent(event);
    }
}
