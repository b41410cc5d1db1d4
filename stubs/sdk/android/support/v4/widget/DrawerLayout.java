/*
 * Stand-in for the support library's android.support.v4.widget.DrawerLayout (the served support
 * library is only an AAR): a FrameLayout whose children with a left/right (start/end) layout_gravity
 * are drawers, kept out of sight until opened; a tap beside an open drawer closes it.
 */
package android.support.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Slides its drawer children in over the content and out again, telling a listener. */
public class DrawerLayout extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_SETTLING = 2;

    /** Told how a drawer moves. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private DrawerListener listener;
    private View openDrawer;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                getChildAt(i).setVisibility(INVISIBLE);
            }
        }
    }

    private boolean isDrawer(View child) {
        int gravity = horizontalGravity(child);
        return gravity == Gravity.LEFT || gravity == Gravity.RIGHT;
    }

    /** The side the view's layout gravity puts it on: LEFT, RIGHT or neither. */
    private int horizontalGravity(View view) {
        return Gravity.getAbsoluteGravity(((LayoutParams) view.getLayoutParams()).gravity,
                getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /** The distance that puts the drawer just outside its edge: negative for a left drawer. */
    private float hiddenOffset(View drawer) {
        int gravity = horizontalGravity(drawer);
        int width = drawer.getWidth() > 0 ? drawer.getWidth() : getWidth();
        return gravity == Gravity.LEFT ? -width : width;
    }

    public void openDrawer(View drawer) {
        drawer.setVisibility(VISIBLE);
        openDrawer = drawer;
        slide(drawer, 0f, 1f);
    }

    public void closeDrawer(View drawer) {
        if (openDrawer == drawer) {
            openDrawer = null;
        }
        slide(drawer, 1f, 0f);
    }

    /** Moves the drawer between hidden (0) and shown (1), then reports it opened or closed. */
    private void slide(final View drawer, float from, final float to) {
        final float hidden = hiddenOffset(drawer);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(animation -> {
            float offset = (Float) animation.getAnimatedValue();
            drawer.setTranslationX(hidden * (1f - offset));
            if (listener != null) {
                listener.onDrawerSlide(drawer, offset);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (to == 0f) {
                    drawer.setVisibility(INVISIBLE);
                }
                if (listener != null) {
                    listener.onDrawerStateChanged(STATE_IDLE);
                    if (to == 0f) {
                        listener.onDrawerClosed(drawer);
                    } else {
                        listener.onDrawerOpened(drawer);
                    }
                }
            }
        });
        if (listener != null) {
            listener.onDrawerStateChanged(STATE_SETTLING);
        }
        animator.start();
    }

    /** A touch beside the open drawer closes it and goes no further. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (openDrawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (ev.getX() < openDrawer.getLeft() || ev.getX() >= openDrawer.getRight())) {
            closeDrawer(openDrawer);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
