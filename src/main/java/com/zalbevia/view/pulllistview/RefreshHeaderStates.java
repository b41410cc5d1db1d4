/*
 * Implements the PullListView header callbacks with one hint text and one loading image: every
 * callback except onRelease stops the image's frame animation, hides the image and shows a fixed
 * text, while onRelease shows the refreshing text, reveals the image and starts the animation.
 */
package com.zalbevia.view.pulllistview;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Header visuals for each refresh state: a hint while pulling, a turning image while refreshing,
 * then whether the refresh worked.
 */
final class RefreshHeaderStates implements PullListView.HeaderStateListener {

	final TextView hintText;
	final ImageView loadingImage;

	RefreshHeaderStates(TextView hintText, ImageView loadingImage) {
		this.hintText = hintText;
		this.loadingImage = loadingImage;
	}

	@Override
	public void onReset(View header) {
		showText("下拉刷新");
	}

	@Override
	public void onPulled(View header) {
		showText("下拉刷新");
	}

	@Override
	public void onReady(View header) {
		showText("释放立即刷新");
	}

	@Override
	public void onRelease(View header) {
		hintText.setText("正在刷新...");
		// The image's drawable must be an AnimationDrawable, or this cast and the one in showText
		// throw ClassCastException.
		loadingImage.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingImage.getDrawable()).start();
	}

	@Override
	public void onRefreshing(View header) {
		showText("刷新成功");
	}

	@Override
	public void onRollback(View header) {
		showText("刷新失败");
	}

	private void showText(String text) {
		((AnimationDrawable) loadingImage.getDrawable()).stop();
		loadingImage.setVisibility(View.GONE);
		hintText.setText(text);
	}
}
