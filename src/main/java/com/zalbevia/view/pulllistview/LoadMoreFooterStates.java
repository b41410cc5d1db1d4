/*
 * Footer state listener that switches between a status text and an animated loading image. Reset
 * and pulled hide both, and loading shows only the image. Refreshing and rollback show the text,
 * reading that loading more succeeded or failed.
 */
package com.zalbevia.view.pulllistview;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class LoadMoreFooterStates implements PullListView.FooterStateListener{

	final TextView loadMoreText;
	final ImageView loadingImage;
	
	LoadMoreFooterStates(final TextView loadMoreText, final ImageView loadingImage){
		this.loadMoreText = loadMoreText;
		this.loadingImage = loadingImage;
	}
	
	@Override
	public void onReset(View view) {
		loadMoreText.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);
	}

	@Override
	public void onPulled(View view) {
		loadMoreText.setVisibility(View.GONE);
		loadingImage.setVisibility(View.GONE);

	}

	/**
	 * Leaves both views as the previous state set them.
	 */
	@Override
	public void onReady(View view) {

	}

	@Override
	public void onLoading(View view) {
		loadMoreText.setVisibility(View.GONE);
		// The image's drawable must be an AnimationDrawable, or the cast below throws
		// ClassCastException; it starts once the image is visible.
		loadingImage.setVisibility(View.VISIBLE);
		((AnimationDrawable) loadingImage.getDrawable()).start();
	}

	@Override
	public void onRefreshing(View view) {
		loadingImage.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.VISIBLE);
		loadMoreText.setText("加载更多成功");
	}

	@Override
	public void onRollback(View view) {
		loadingImage.setVisibility(View.GONE);
		loadMoreText.setVisibility(View.VISIBLE);
		loadMoreText.setText("加载更多失败");
	}

}
