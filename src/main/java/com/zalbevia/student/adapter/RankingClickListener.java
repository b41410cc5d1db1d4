/*
 * Opens OtherMedalActivity with the ranked student's profile URL, using OldRankingAdapter's
 * context. OldRankingAdapter attaches it only when that URL is non-null.
 */
package com.zalbevia.student.adapter;

import android.view.View;

import com.zalbevia.student.activity.OtherMedalActivity;
import com.zalbevia.student.response.vo.StudentRankingBrief;

class RankingClickListener implements View.OnClickListener {

    final OldRankingAdapter adapter;
    final StudentRankingBrief brief;

    RankingClickListener(OldRankingAdapter adapter, StudentRankingBrief brief) {

        this.adapter = adapter;
        this.brief = brief;
    }

    @Override
    public void onClick(View view) {

        OtherMedalActivity.start(adapter.context, brief.profileWebUrl);
    }
}
