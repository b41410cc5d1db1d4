/*
 * Click handler that opens the ranking screen with the fragment's activity.
 */
package com.zalbevia.student.fragment;

import android.view.View;

import com.zalbevia.student.activity.RankingActivity;

class HwInfoRankingClickListener implements View.OnClickListener {

    private HwInfoFragment fragment;

    HwInfoRankingClickListener(HwInfoFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        RankingActivity.start(fragment.activity);
    }
}
