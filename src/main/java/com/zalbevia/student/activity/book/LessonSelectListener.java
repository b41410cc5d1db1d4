/*
 * Turns a lesson click in the lesson list into a lesson download on BookDetailActivity. The topic
 * id is 0, unlike TopicSelectListener, which passes a real topic id.
 */
package com.zalbevia.student.activity.book;

import com.zalbevia.student.adapter2.LessonBookAdapter;
import com.zalbevia.student.response.vo.Lesson;

class LessonSelectListener implements LessonBookAdapter.LessonSelectListener {

    final BookDetailActivity activity;

    LessonSelectListener(BookDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLessonClick(Lesson lesson) {
        activity.downloadLesson(lesson.id, 0);
    }


}
