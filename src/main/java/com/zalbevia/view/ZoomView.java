package com.zalbevia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around a click-read page that a two-finger pinch zooms (1x to 3x) and one finger then pans;
 * single taps still reach the page, so its reading areas keep working.
 */
public class ZoomView extends FrameLayout {

	private static final float MAX_SCALE = 3f;

	private final ScaleGestureDetector scaleDetector;
	float scale = 1f;
	private float lastX;
	private float lastY;
	private boolean panning;

	public ZoomView(Context context) {
		this(context, null);
	}

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
			panning = false;
		}
		// A second finger means a pinch, and a zoomed page follows a drag; taps go to the page.
		if (event.getPointerCount() > 1) {
			return true;
		}
		return scale > 1f && event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.hypot(event.getX() - lastX, event.getY() - lastY) > 8;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& !scaleDetector.isInProgress()) {
			if (panning) {
				panBy(event.getX() - lastX, event.getY() - lastY);
			}
			panning = true;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/** Sets the zoom of the page, kept between 1x and 3x; 1x puts the page back in place. */
	final void zoomTo(float newScale) {
		scale = Math.max(1f, Math.min(MAX_SCALE, newScale));
		View content = getContent();
		if (content != null) {
			content.setScaleX(scale);
			content.setScaleY(scale);
			panBy(0, 0);
		}
	}

	/** Moves the zoomed page, never so far that an edge comes inside the frame. */
	private void panBy(float dx, float dy) {
		View content = getContent();
		if (content == null) {
			return;
		}
		float maxX = content.getWidth() * (scale - 1) / 2;
		float maxY = content.getHeight() * (scale - 1) / 2;
		content.setTranslationX(Math.max(-maxX, Math.min(maxX, content.getTranslationX() + dx)));
		content.setTranslationY(Math.max(-maxY, Math.min(maxY, content.getTranslationY() + dy)));
	}

	private View getContent() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}
}
