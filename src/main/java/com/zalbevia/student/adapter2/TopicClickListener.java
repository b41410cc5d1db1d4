/*
 * Forwards a cover tap to the adapter's topic listener with the topic stored on the cover, and
 * ignores taps while no listener is set.
 */
package com.zalbevia.student.adapter2;

import android.view.View;

import com.zalbevia.student.response.vo.Topic;

class TopicClickListener implements View.OnClickListener {
	final TopicBookAdapter adapter;
	
	TopicClickListener(TopicBookAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onTopicClick((Topic) view.getTag());
		}
	}
}
