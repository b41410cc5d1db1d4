package com.zalbevia.view;

import android.view.ScaleGestureDetector;

/**
 * Turns a pinch on a ZoomView into its zoom.
 */
final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ZoomView view;

	ZoomScaleListener(ZoomView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		view.zoomTo(view.scale * detector.getScaleFactor());
		return true;
	}
}
