/*
 * Renders a list of ranking boards, each with a title and a nested list of students. For every
 * bound board it first computes each student's nativeRankOrder from the value chosen by rankType.
 * It then hands the students to a new OldRankingAdapter with the same rankType, which displays
 * those ranks.
 */
package com.zalbevia.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.RankingList;
import com.zalbevia.student.response.vo.StudentRankingBrief;
import com.zalbevia.view.NestedListView;

import java.util.List;

public class RankingListAdapter extends ArrayAdapter<RankingList> {

    private LayoutInflater inflater;
    private Context context;
    private int rankType;

    public RankingListAdapter(Context context, int textViewResourceId, List<RankingList> objects, int rankType) {

        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.rankType = rankType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_rankinglist, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.titleText = (TextView) convertView.findViewById(R.id.item_rankinglist_name);
            holder.listView = (NestedListView) convertView.findViewById(R.id.item_rankinglist_listview);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        RankingList item = getItem(position);

        holder.titleText.setText(item.title);

        // Ranks are recomputed and a new inner adapter is built on every bind, since a recycled
        // row may have shown another board.
        assignRanks(item.studentList, rankType);
        OldRankingAdapter ranking_adapter = new OldRankingAdapter(context, R.layout.item_old_ranking, item.studentList, rankType);
        holder.listView.setAdapter(ranking_adapter);

        return convertView;
    }

    /**
     * Gives tied neighbours the same rank and skips the ranks that follow: values 90, 90, 80 get
     * ranks 1, 1, 3. Ties are found only between adjacent entries, so the list must already be in
     * ranking order; this method does not sort it.
     */
    private void assignRanks(List<StudentRankingBrief> studentRankingBriefs, int rankType) {

        for (int i = 0; i < studentRankingBriefs.size(); ++i) {

            // 相同分数的排名相同，下一排名直接跳过
            if (i == 0) {

                studentRankingBriefs.get(i).nativeRankOrder = 1;

            } else if (scoreOf(studentRankingBriefs.get(i), rankType) == scoreOf(studentRankingBriefs.get(i - 1), rankType)) {

                studentRankingBriefs.get(i).nativeRankOrder = studentRankingBriefs.get(i - 1).nativeRankOrder;

            } else {

                // i + 1 is the position counted from one, which produces the skip after a tie.
                studentRankingBriefs.get(i).nativeRankOrder = i + 1;
            }
        }

    }

    /**
     * An unknown rankType gives 0 for every student, so all of them are ranked 1.
     */
    private int scoreOf(StudentRankingBrief briefs, int rankType) {

        int score = 0;

        switch (rankType) {

            case 1:
                score = briefs.score;
                break;

            case 2:
                score = briefs.answerLength;
                break;

            case 3:
                score = briefs.likeCount;
                break;

            case 4:
                score = briefs.medalCredit;
                break;

            default:
                break;
        }

        return score;
    }

    private final class ViewHolder {

        public TextView titleText;
        public NestedListView listView;
    }

}
