/*
 * Renders a ranking list of student homework briefs, recycling row views through a holder kept in
 * each view's tag. Each row shows a medal image for ranks 1 to 3 or the rank number otherwise. It
 * also shows the portrait or a default head image, the name, and the score when one is present.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;

import java.util.List;

public class HwRankingAdapter extends ArrayAdapter<StudentHomeworkBrief> {

    private LayoutInflater inflater;

    public HwRankingAdapter(Context context, int layout, List<StudentHomeworkBrief> objects) {
        super(context, layout, objects);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RankingHolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ranking, null);
            holder = new RankingHolder();
            convertView.setTag(holder);

            holder.rankText = ((TextView) convertView.findViewById(R.id.item_ranking_num));
            holder.portrait = ((ImageView) convertView.findViewById(R.id.item_ranking_portrait));
            holder.nameText = ((TextView) convertView.findViewById(R.id.item_ranking_name));
            holder.scoreText = ((TextView) convertView.findViewById(R.id.item_ranking_count));

        } else {
            holder = (RankingHolder) convertView.getTag();
        }

        StudentHomeworkBrief item = getItem(i);
        // Every branch resets both background and text, because a recycled row may still carry an
        // earlier medal or number. Rank 1 gets ic_rank_1 with empty text, while rank 5 gets a
        // white background and the text "5".
        if (item.nativeRankOrder == 1) {
            holder.rankText.setBackgroundResource(R.drawable.ic_rank_1);
            holder.rankText.setText("");
        } else if (item.nativeRankOrder == 2) {
            holder.rankText.setBackgroundResource(R.drawable.ic_rank_2);
            holder.rankText.setText("");
        } else if (item.nativeRankOrder == 3) {
            holder.rankText.setBackgroundResource(R.drawable.ic_rank_3);
            holder.rankText.setText("");
        } else {
            holder.rankText.setBackgroundResource(R.color.white);
            holder.rankText.setText(item.nativeRankOrder + "");
        }

        // Without a URL the default head image is set, so a recycled row does not keep another
        // student's portrait.
        if (item.portraitUrl != null) {
            ImageLoader.getInstance().displayImage(item.portraitUrl, holder.portrait);
        } else {
            holder.portrait.setImageResource(R.drawable.img_head);
        }

        holder.nameText.setText(item.name);

        // A null score hides the score view; otherwise the value is shown through string
        // concatenation.
        if (item.score != null) {
            holder.scoreText.setVisibility(View.VISIBLE);
            holder.scoreText.setText(item.score + "");
        } else {
            holder.scoreText.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * View references for one row, created together with the inflated view.
     */
    private final class RankingHolder {
        public TextView rankText;
        public ImageView portrait;
        public TextView nameText;
        public TextView scoreText;
    }

}
