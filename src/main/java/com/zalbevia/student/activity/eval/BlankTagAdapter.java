/*
 * Builds the sentence views in blankFlowLayout from a list of SplitResult pieces. Items of type 2
 * become empty blanks: a space-padded TextView that keeps its SplitResult as its tag and has a
 * BlankClickListener. CandidateTagListener uses that non-null tag to tell blanks from plain text.
 * Other items become plain text with carriage returns stripped, or an empty row break if they
 * contain a newline.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.SplitResult;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

class BlankTagAdapter extends TagAdapter<SplitResult> {

    final EvalActivity activity;

    BlankTagAdapter(EvalActivity activity, List<SplitResult> datas) {
        super(datas);
        this.activity = activity;
    }

    @Override
    public View getView(FlowLayout parent, int position, SplitResult item) {
        TextView view = null;
        if (item.type == 2) {
            view = (TextView) activity.inflater.inflate(R.layout.item_eval_blankquestion, activity.blankFlowLayout, false);
            view.setBackgroundResource(R.drawable.bg_eval_blank);
            view.setText("      ");
            // The tag marks this view as a blank; text views keep a null tag.
            view.setTag(item);
            view.setOnClickListener(new BlankClickListener(this, view));
        } else {

            view = (TextView) activity.inflater.inflate(R.layout.item_eval_blankquestion_s, activity.blankFlowLayout, false);
            if (item.str.contains("\n")) {
                // A line break becomes a full-width, zero-height item that forces a new row
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

                mlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mlp.height = 0;
                mlp.setMargins(0, 0, 0, 0);
                // Needed so the changed width, height and margins take effect.
                view.requestLayout();
            } else {
                // For example "word\r" is shown as "word".
                view.setText(item.str.replace("\r", ""));
            }

        }
        return view;
    }
}
