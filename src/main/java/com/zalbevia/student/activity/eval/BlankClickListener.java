/*
 * Handles a tap on a blank. If textViewMap pairs the blank with a candidate tag, the pair is
 * removed. A copy of the word is then added, hidden, to the blank's parent and animated toward
 * that candidate. Whether or not the blank held a word, the confirm button is turned off.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.util.SpanUtils;

class BlankClickListener implements View.OnClickListener {

    final BlankTagAdapter adapter;
    final TextView blankView;

    BlankClickListener(BlankTagAdapter adapter, TextView view) {
        this.adapter = adapter;
        this.blankView = view;
    }

    @Override
    public void onClick(View v) {
        if (!SpanUtils.isFastClick()) {
            // Unselecting frees the blank, so CandidateTagListener fills it next if it is the
            // first free one.
            blankView.setSelected(false);
            //判断当前点击输入框内是否填充了值，如果填充了取出填充的值，没有任何操作。
            TextView candidate = adapter.activity.textViewMap.get(blankView);
            if (candidate != null) {
                adapter.activity.textViewMap.remove(blankView);
                String candidateStr = candidate.getText().toString();
                TextView flyingTag = (TextView) adapter.activity.inflater.inflate(R.layout.item_eval_tag, null);
                flyingTag.setVisibility(View.GONE);
                flyingTag.setText(candidateStr);
                ((ViewGroup) blankView.getParent()).addView(flyingTag);
                adapter.activity.animator.animateTranslation(flyingTag, candidate, new BlankAnimListener(this, flyingTag, candidate));
            }
            adapter.activity.setConfirmSelected(false);
        }
    }

}
