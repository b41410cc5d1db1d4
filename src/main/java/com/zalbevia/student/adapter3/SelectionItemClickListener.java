/*
 * Handles taps on a QuestionOptionAdapter list while answers are hidden, making the tapped option
 * the question's only selection and then calling revealAnswers.
 */
package com.zalbevia.student.adapter3;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {
    final HwMixQuestionAdapter outer;
    final Question question;
    final QuestionOptionAdapter adapter;

    SelectionItemClickListener(HwMixQuestionAdapter outer, Question question,
                               QuestionOptionAdapter adapter) {
        this.outer = outer;
        this.question = question;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!outer.showAnswers) {
            outer.updateSelectionState(question);
            QuestionSelection selection = adapter.getItem(position);
            // Flags are written on question.questionSelections.selections, matched by id to the
            // adapter's item; the matching one is set and all others are cleared.
            for (QuestionSelection sel : question.questionSelections.selections) {
                if (sel.id.equals(selection.id)) {
                    sel.isSelected = true;
                } else {
                    sel.isSelected = false;
                }
            }
            // revealAnswers redraws the list and makes the selected row play its spring animation.
            adapter.revealAnswers();
        }
    }
}
