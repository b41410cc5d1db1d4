/*
 * Finishes a header rollback animation by fixing the header view at the animation's final height.
 * It then either enters REFRESH and starts a refresh, or, when the height reached zero, returns to
 * IDLE and resets the header.
 */
package com.zalbevia.view.pulllistview;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.AbsListView;

class AutoLoadHeaderAnimationListener implements Animation.AnimationListener{

	final AutoLoadPullListView.HeaderRollbackAnimation header;
	final AutoLoadPullListView listView;
	
	AutoLoadHeaderAnimationListener(AutoLoadPullListView.HeaderRollbackAnimation header, final AutoLoadPullListView listView){
		this.header =header;
		this.listView = listView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		header.owner.clearAnimation();
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.owner.headerView.getLayoutParams();
		lp.height = header.currentHeight;
		header.owner.headerView.setLayoutParams(lp);
		if(header.currentHeight>0){
			header.owner.state = AutoLoadPullListView.PullState.REFRESH;
			header.owner.onHeaderRelease();
			if(header.owner.refreshListener!=null){
				header.owner.refreshListener.onRefresh();
			}else{
				// Without a refresh listener nothing else starts the refresh, so a task built from
				// this listener is posted for one second later on a Handler bound to the current
				// thread's looper.
				new Handler().postDelayed(new AutoLoadHeaderRefreshDelayTask(this),1000);

			}
		}else {
			header.owner.state = AutoLoadPullListView.PullState.IDLE;
			Log.d("pullListView", "to IDLE");
			header.owner.resetHeader();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
