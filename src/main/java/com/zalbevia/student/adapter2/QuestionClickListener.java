/*
 * Toggles the translate icon of one question view, stores the new state as the owning adapter's
 * showNative flag, then rebinds that question's text through the adapter. The flag lives on the
 * adapter, not on this view.
 */
package com.zalbevia.student.adapter2;

import android.view.View;

import com.zalbevia.student.response.vo.Question;

class QuestionClickListener implements View.OnClickListener {
    final QuestionPagerAdapter owner;
    final QuestionPagerAdapter.QuestionHolder holder;
    final Question question;

    QuestionClickListener(QuestionPagerAdapter owner, QuestionPagerAdapter.QuestionHolder holder, Question question) {
        this.owner = owner;
        this.holder = holder;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        holder.translateIcon.setSelected(!holder.translateIcon.isSelected());
        owner.showNative = holder.translateIcon.isSelected();
        owner.bindQuestionText(question, holder);
    }
}
