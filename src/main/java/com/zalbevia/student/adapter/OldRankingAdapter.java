/*
 * Renders one ranking list. Each StudentRankingBrief row gets a rank badge or number, a portrait,
 * a name and a value picked by rankType. The rank shown comes from nativeRankOrder, which
 * RankingListAdapter fills in before creating this adapter. Rows whose profile URL is set open
 * OtherMedalActivity through RankingClickListener, which reads the context field.
 */
package com.zalbevia.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.StudentRankingBrief;
import com.zalbevia.util.CountFormatter;

import java.util.List;

public class OldRankingAdapter extends ArrayAdapter<StudentRankingBrief> {

    private LayoutInflater inflater;
    /**
     * Selects the value column: 1 score, 2 answerLength, 3 likeCount, 4 medalCredit. Any other
     * value leaves the count text and icon as inflated or recycled.
     */
    private int rankType;
    /**
     * Package-private so RankingClickListener can start the activity from it.
     */
    Context context;

    public OldRankingAdapter(Context context, int textViewResourceId, List<StudentRankingBrief> objects, int rankType) {

        super(context, textViewResourceId, objects);
        this.inflater = LayoutInflater.from(context);
        this.rankType = rankType;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_old_ranking, null);

            holder = new ViewHolder();
            convertView.setTag(holder);

            holder.container = (View) convertView.findViewById(R.id.item_ranking_container);
            holder.rankNum = ((TextView) convertView.findViewById(R.id.item_ranking_num));
            holder.portrait = ((ImageView) convertView.findViewById(R.id.item_ranking_portrait));
            holder.nameText = ((TextView) convertView.findViewById(R.id.item_ranking_name));
            holder.countText = ((TextView) convertView.findViewById(R.id.item_ranking_count));
            holder.icon = ((ImageView) convertView.findViewById(R.id.item_ranking_icon));

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        StudentRankingBrief item = getItem(position);

        // 前三名显示奖牌图标，其余显示名次数字
        if (item.nativeRankOrder == 1) {

            holder.rankNum.setBackgroundResource(R.drawable.ic_rank_1);
            // The text is cleared because a recycled row may still show a number.
            holder.rankNum.setText("");

        } else if (item.nativeRankOrder == 2) {

            holder.rankNum.setBackgroundResource(R.drawable.ic_rank_2);
            holder.rankNum.setText("");

        } else if (item.nativeRankOrder == 3) {

            holder.rankNum.setBackgroundResource(R.drawable.ic_rank_3);
            holder.rankNum.setText("");

        } else {

            // Ranks past three show as text on a white background; for ranks 1, 1, 3, 4, 4 the
            // last two rows both show "4".
            holder.rankNum.setBackgroundResource(R.color.white);
            holder.rankNum.setText("" + item.nativeRankOrder);
        }

        if (item.portraitUrl != null) {
            ImageLoader.getInstance().displayImage(item.portraitUrl, holder.portrait);

        } else {
            // The default head image keeps a recycled row from showing the previous student's
            // portrait.
            holder.portrait.setImageResource(R.drawable.img_head);
        }

        if (item.profileWebUrl != null) {

            holder.container.setOnClickListener(new RankingClickListener(this, item));

        } else {

            // setClickable(false) comes after setOnClickListener(null) because setting a listener,
            // even a null one, marks the view clickable.
            holder.container.setOnClickListener(null);
            holder.container.setClickable(false);
            holder.portrait.setClickable(false);
        }

        holder.nameText.setText(item.name);

        if (rankType == 1) {

            // Integer division truncates: a score of 95 shows as 4.
            holder.countText.setText("" +item.score/20);
            holder.icon.setImageResource(R.drawable.ic_rankstar);

        } else if (rankType == 2) {

            // Also truncated: an answerLength of 150000 shows as 2分钟.
            holder.countText.setText((item.answerLength / 60000) + "分钟");
            holder.icon.setImageResource(R.drawable.ic_ranktime);

        } else if (rankType == 3) {

            holder.countText.setText(CountFormatter.formatCount(item.likeCount));
            holder.icon.setImageResource(R.drawable.ic_rankhand);

        } else if (rankType == 4) {

            holder.countText.setText(CountFormatter.formatCount(item.medalCredit));
            holder.icon.setImageResource(R.drawable.ic_rankmedal);
        }

        return convertView;
    }


    private final class ViewHolder {

        public View container;
        public TextView rankNum;
        public ImageView portrait;
        public TextView nameText;
        public TextView countText;
        public ImageView icon;
    }

}
