/*
 * A list adapter for spoken-answer reports that shows each question's index and a mark. getView
 * prefers the teacher score divided by 20 and otherwise uses the machine score mapped through
 * HomeworkManager.mapIflyScore; with neither score, a neutral icon is shown. showScore treats both
 * values alike. It compares the value with the homework's good and excellent thresholds, then
 * shows either a low icon or the value times 20 as a number on a yellow or green background.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwReportActivity;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;

import java.util.List;

public class VoiceReportAdapter extends ArrayAdapter<Question> {
	private HwReportActivity activity;
	private LayoutInflater inflater;

	public VoiceReportAdapter(Context context, int rid,
							  List<Question> rs) {
		super(context, rid, rs);
		// The context must be an HwReportActivity, or this cast throws.
		activity = (HwReportActivity) context;
		inflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, final ViewGroup parent) {

		VoiceReportHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_report_voice, null); // 连接布局对象

			holder = new VoiceReportHolder(); // 创建Holder对象
			holder.icon = (ImageView) convertView
					.findViewById(R.id.item_voice_img);
			holder.markText = (TextView) convertView
					.findViewById(R.id.item_voice_mark);
			holder.indexText = (TextView) convertView.findViewById(R.id.item_voice_index);

			convertView.setTag(holder); // 将显示控件存放到对象holder当中

		} else {
			holder = (VoiceReportHolder) convertView.getTag();
		}

		Question p = getItem(position);
		// A teacher score takes precedence even when a machine score exists: 85 becomes 4.25.
		if(p.answer.score!=null){
			// If a score exists, use it before the machine score
			showScore(p.answer.score/20.0, holder);
		}else if (p.answer.machineScore!=null) {
			showScore(HomeworkManager.getInstance(activity).mapIflyScore(p.answer.machineScore), holder);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.markText.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.btn_scantron_w);
		}
		holder.indexText.setText(""+p.nativeIndex);
		
		return convertView;
	}

	private void showScore(double score, VoiceReportHolder holder) {
		// The thresholds are read from the current homework on every call and compared with the
		// unscaled value, before it is multiplied by 20.
		Homework hw=HomeworkManager.getInstance().getHomework();
		// With thresholds of 3 and 4 as an example, 2.9 shows the low icon, 3.5 shows 70 on yellow
		// and 4.25 shows 85 on green.
		if (score < hw.iflyGoodThreshold) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.markText.setVisibility(View.GONE);
			holder.icon
					.setImageResource(R.drawable.btn_scantron_l);
		}
		else if(score < hw.iflyExcellentThreshold){
			holder.icon.setVisibility(View.GONE);
			holder.markText.setVisibility(View.VISIBLE);
			// The int cast truncates: 3.49 times 20 is 69.8, which is shown as 69.
			holder.markText.setText(""
					+ (int)(score * 20));
			// setBackground requires API 16; on older versions the mark keeps whatever background
			// it already had.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				holder.markText.setBackground(activity
						.getResources().getDrawable(
								R.drawable.shape_oral_yellow));
			}
		} else {
			holder.icon.setVisibility(View.GONE);
			holder.markText.setVisibility(View.VISIBLE);
			holder.markText.setText(""
					+ (int)(score * 20));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				holder.markText.setBackground(activity
						.getResources().getDrawable(
								R.drawable.shape_oral_green));
			}
		}
	}

	private final class VoiceReportHolder {
		ImageView icon;
		TextView markText;
		TextView indexText;
	}
}
