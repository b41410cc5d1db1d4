package com.zalbevia.view.pulllistview;

import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.AbsListView;

class Pull2HeaderAnimationListener implements Animation.AnimationListener{

	final PullListView2.HeaderRollbackAnimation2 header;
	final PullListView2 listView;
	
	Pull2HeaderAnimationListener(PullListView2.HeaderRollbackAnimation2 header, final PullListView2 listView){
		this.header =header;
		this.listView = listView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The animation is cleared first so the header's final layout height takes over from the
		// animated one.
		header.owner.clearAnimation();
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) header.owner.headerView.getLayoutParams();
		lp.height = header.currentHeight;
		header.owner.headerView.setLayoutParams(lp);
		// A header left with positive height means the pull went far enough to refresh; zero
		// returns it to idle.
		if(header.currentHeight>0){
			header.owner.state = PullListView2.PullState.REFRESH;
			header.owner.onHeaderRelease();
			if(header.owner.refreshListener!=null){
				header.owner.refreshListener.onRefresh();
			}else{
				// With no refresh listener, a task is posted to run one second later on this
				// thread's looper.
				new Handler().postDelayed(new Pull2HeaderRefreshDelayTask(this),1000);

			}
		}else {
			header.owner.state = PullListView2.PullState.IDLE;
			Log.d("pullListView", "to IDLE");
			header.owner.resetHeader();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

}
