/*
 * When run, calls onRefreshComplete on the owner reached through the holder's animation.
 */
package com.zalbevia.view.pulllistview;

class HeaderRefreshDelayTask implements Runnable{

	final HeaderAnimationListener holder;
	
	HeaderRefreshDelayTask( HeaderAnimationListener holder){
		this.holder=holder;
	}

	@Override
	public void run() {
		holder.animation.owner.onRefreshComplete();
	}

}
