package com.zalbevia.student.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.util.SpanUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * One title per work type for the tab strip; the current page's title is selected and shows blue.
 */
class ExerciseTabNavigatorAdapter extends CommonNavigatorAdapter {
    final ExerciseListActivity activity;

    /**
     * One of the 19 equal gaps in dp that the screen width leaves beside four 56dp titles.
     */
    final double gap;

    ExerciseTabNavigatorAdapter(ExerciseListActivity activity, double gap) {
        this.activity = activity;
        this.gap = gap;
    }

    @Override
    public int getCount() {
        return activity.tabTitles.size();
    }

    @Override
    public View getTitleView(Context context, int index) {
        TextView title = new TextView(context);
        title.setText(activity.tabTitles.get(index));
        // Four titles of four 14sp characters make the 56dp each that the gaps are measured from.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(context.getResources().getColorStateList(R.color.selector_tab_text));
        title.setGravity(Gravity.CENTER);
        // Two gaps on each side of a title; with the outer padding the row about fills the screen.
        int padding = SpanUtils.dpToPx(context, (int) Math.round(gap * 2));
        title.setPadding(padding, 0, padding, 0);
        return title;
    }
}
