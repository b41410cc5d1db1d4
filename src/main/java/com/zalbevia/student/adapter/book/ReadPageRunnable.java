/*
 * Deferred setup for one HorizontalReadAdapter page. It limits the question text to a fifth of the
 * display height, makes a tap on the text start audio through ReadClickListener, and then binds
 * the text.
 */
package com.zalbevia.student.adapter.book;

import com.zalbevia.student.response.vo.Question;

class ReadPageRunnable implements Runnable{
    final Question question;
    final HorizontalReadAdapter.HorizontalHolder holder;

    final HorizontalReadAdapter adapter;

    ReadPageRunnable(HorizontalReadAdapter adapter, HorizontalReadAdapter.HorizontalHolder holder, Question question) {
        this.adapter = adapter;
        this.question = question;
        this.holder = holder;
    }
    @Override
    public void run() {
        // On a 1920-pixel-high display the text is capped at 384 pixels and scrolls beyond that.
        holder.questionText.setMaxHeight(adapter.windowManager.getDefaultDisplay().getHeight() / 5);
        holder.questionText.setOnClickListener(new ReadClickListener(this));
        adapter.bindHolder(question, holder);
    }
}
