/*
 * Fills the first free blank with the tapped candidate word and updates whether the answer can be
 * confirmed. Taps that SpanUtils reports as too fast are ignored, as are taps on a candidate
 * already in textViewMap as a value. Otherwise the blank is marked selected and mapped to the
 * candidate, and a copy of the word is animated into it.
 */
package com.zalbevia.student.activity.eval;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.util.SpanUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

class CandidateTagListener implements TagFlowLayout.OnTagClickListener {

    final EvalActivity activity;

    CandidateTagListener(EvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout parent) {
        if (!SpanUtils.isFastClick() && !activity.textViewMap.containsValue(view)) {
            // The word is read from the question's candidates by position, so that list must be in
            // the adapter's order.
            String tag = activity.evalManager.getCurrentQuestion().fillBlankData.candidates.get(position);

            boolean fillSuccess = false;
            boolean submitEnable = true;
            for (int i = 0; i < activity.blankFlowLayout.getChildCount(); i++) {

                TextView tv = (TextView) ((TagView) activity.blankFlowLayout.getChildAt(i)).getChildAt(0);
                // Blanks are the views with a non-null tag, and selected means taken. fillSuccess
                // stops later blanks in this loop from also taking the word.
                if(!fillSuccess && tv.getTag() != null && !tv.isSelected()){
                    tv.setSelected(true);
                    if(activity.textViewMap.containsKey(tv)){
                        // Returns before the confirm state is recomputed.
                        return true;
                    }
                    view.setBackgroundResource(R.drawable.bg_eval_blank);
                    ((TextView)view).setTextColor(activity.getResources().getColor(R.color.black_g));
                    activity.textViewMap.put(tv, (TextView)view);

                    TextView flyingTag = (TextView) activity.inflater.inflate(R.layout.item_eval_tag, null);

                    flyingTag.setVisibility(View.GONE);
                    flyingTag.setText(tag);
                    ((ViewGroup) view.getParent()).addView(flyingTag);
                    activity.animator.animateTranslation(flyingTag, tv, new CandidateAnimListener(this, flyingTag, tv, view));
                    fillSuccess = true;
                }
                // Any blank still empty keeps submitting disabled
                submitEnable = tv.getTag() != null && !tv.isSelected() ? false : submitEnable;
            }
            // Example: blanks A and B, with A already filled. The tap fills B, and B is selected
            // before the check on the same pass, so submitEnable stays true.
            activity.setConfirmSelected(submitEnable);
        }
        return true;
    }
}
