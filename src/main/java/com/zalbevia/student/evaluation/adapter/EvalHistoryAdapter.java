/*
 * A list adapter for past evaluations. Each row shows the creation date, a level line in which the
 * level value is coloured and styled through SpanUtils.buildSpan, and the evaluation comment. Rows
 * reuse their views through a holder stored in the view's tag.
 */
package com.zalbevia.student.evaluation.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.response.vo.StudentEvaluation;
import com.zalbevia.util.SpanUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EvalHistoryAdapter extends ArrayAdapter<StudentEvaluation> {
	private LayoutInflater inflater;
	private Context context;

	public EvalHistoryAdapter(Context context, int rid, List<StudentEvaluation> rs) {
		super(context, rid, rs);
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public View getView(int position, View convertView, final ViewGroup parent) {
		EvalHistoryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_evalhistory, null); // 连接布局对象

			holder = new EvalHistoryHolder(); // 创建Holder对象
			// The tag is set before the fields are filled, which works because the same holder
			// object is filled afterwards.
			convertView.setTag(holder); // 将显示控件存放到对象holder当中
			holder.timeText = (TextView) convertView.findViewById(R.id.item_evalhistory_time_textview);
			holder.levelText = (TextView) convertView.findViewById(R.id.item_evalhistory_level_textview);
			holder.suggestText = (TextView) convertView.findViewById(R.id.item_evalhistory_suggest_textview);
			holder.viewText=(TextView)convertView.findViewById(R.id.item_evalhistory_view_textview);
		} else {
			// 如果不为空时，投过Tag标记取得holder
			holder = (EvalHistoryHolder) convertView.getTag();
		}

		StudentEvaluation evalhis = getItem(position);

		// A new formatter is built for each row; the pattern puts spaced dashes between year,
		// month and day.
		SimpleDateFormat format=new SimpleDateFormat("yyyy - MM - dd");
		// createTime is passed to Date as milliseconds since the epoch.
		holder.timeText.setText(format.format(new Date(evalhis.createTime)));
		 String levelString="你的等级："+evalhis.level;
		// The span starts at index 5, just past the five-character prefix, so it covers only the
		// level value through the end of the string.
		SpannableString span = SpanUtils.buildSpan(levelString, context.getResources().getColor(R.color.blue_g), context.getApplicationContext(),26,
				5, levelString.length());
		holder.levelText.setText(span);
		holder.suggestText.setText(evalhis.comment);
		return convertView;
	}

	private final class EvalHistoryHolder {
		public TextView timeText, levelText,  suggestText;
		public TextView viewText;
	}
}
