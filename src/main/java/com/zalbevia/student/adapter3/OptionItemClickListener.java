/*
 * Handles taps on an option list. With answers hidden, a tap makes the tapped option the
 * question's only selection; an option carrying audio also plays its local copy, in answer view
 * too.
 */
package com.zalbevia.student.adapter3;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
    final HwMixQuestionAdapter outer;
    final QuestionSelectionAdapter adapter;
    final Question question;

    OptionItemClickListener(HwMixQuestionAdapter outer, QuestionSelectionAdapter adapter,
                            Question question) {
        this.outer = outer;
        this.adapter = adapter;
        this.question = question;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuestionSelection selection = adapter.getItem(position);
        // In answer view only options with audio react; otherwise every tap goes through.
        if (selection.audioUrl != null || !outer.showAnswers) {
            outer.updateSelectionState(question);

            if (!outer.showAnswers) {
                // Selection is exclusive: the option whose id matches is marked and every other
                // one is cleared, so tapping the same option again keeps it selected.
                for (QuestionSelection sel : question.questionSelections.selections) {
                    if (sel.id.equals(selection.id)) {
                        sel.isSelected = true;
                    } else {
                        sel.isSelected = false;
                    }
                }
            }
            if (selection.audioUrl != null) {
                outer.activity.needsRefresh = true;
                outer.audioManager.play(outer.hwManager.toLocalPath(selection.audioUrl));
            }
            adapter.refresh();
        }
    }
}
