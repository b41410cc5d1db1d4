/*
 * Turns a topic click into a lesson download on BookDetailActivity, passing the topic's lesson id
 * and the topic's own id.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.student.adapter2.TopicBookAdapter;
import com.zalbevia.student.response.vo.Topic;

class TopicSelectListener implements TopicBookAdapter.TopicSelectListener {

    final BookDetailActivity activity;

    TopicSelectListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTopicClick(Topic topic) {
        activity.downloadLesson(topic.lessonId, topic.id);
    }
}
