/*
 * Forwards a cover tap to the adapter's lesson listener with the lesson stored on the cover, and
 * does nothing when no listener is set.
 */
package com.zalbevia.student.adapter2;

import android.view.View;

import com.zalbevia.student.response.vo.Lesson;

class LessonClickListener implements View.OnClickListener {
	final LessonBookAdapter adapter;
	
	LessonClickListener(LessonBookAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		if (adapter.listener != null) {
			adapter.listener.onLessonClick((Lesson) view.getTag());
		}
	}
}
