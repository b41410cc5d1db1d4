/*
 * Looks up the tapped list option in listAdapter by position and passes it to selectOption. Unlike
 * the grid listener, it plays no audio and does not check whether the evaluation is running.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;
import android.widget.AdapterView;

import com.zalbevia.student.response.vo.QuestionSelection;

class SelectionItemClickListener implements AdapterView.OnItemClickListener {

    final EvalActivity activity;

    SelectionItemClickListener(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        QuestionSelection select = (QuestionSelection) activity.listAdapter.getItem(position);
        activity.selectOption(select);
    }
}
