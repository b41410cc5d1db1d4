/*
 * Turns each candidate word into a tag TextView for questionFlowLayout, using the same layout as
 * the flying copies. Inflating against the parent without attaching gives the tag that parent's
 * layout params.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class CandidateTagAdapter extends TagAdapter<String> {

    final EvalActivity activity;

    CandidateTagAdapter(EvalActivity activity, List<String> data) {
        super(data);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, String item) {
        TextView canditate = (TextView) activity.inflater.inflate(R.layout.item_eval_tag, activity.questionFlowLayout, false);
        canditate.setText(item);
        return canditate;
    }
}
