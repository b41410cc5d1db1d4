/*
 * A list adapter for a report screen that shows each objective question's index and a
 * right-or-wrong mark. When an answer has no machine score, getView computes one for choice
 * questions (type 5) and fill-in-blank questions (type 7) and writes it back onto the answer
 * object, so later redraws reuse it. Only a score whose integer part is 100 shows the right mark;
 * any other score, or null, shows the wrong mark. Views are reused through a holder stored in the
 * row's tag.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwReportActivity;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;
import com.zalbevia.student.response.vo.SplitResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ObjectiveReportAdapter extends
		ArrayAdapter<Question> {
	private HwReportActivity activity;
	private LayoutInflater inflater;

	public ObjectiveReportAdapter(Context context, int rid,
			List<Question> rs) {
		super(context, rid, rs);
		// The context must be an HwReportActivity, or this cast throws.
		activity = (HwReportActivity) context;
		inflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, final ViewGroup parent) {

		ObjectiveReportHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_report_objective, null); // 连接布局对象

			holder = new ObjectiveReportHolder(); // 创建Holder对象
			holder.checkImage = (CircleImageView) convertView
					.findViewById(R.id.item_objective_check_img);

			holder.indexText = (TextView) convertView.findViewById(R.id.item_objective_index);

			convertView.setTag(holder); // 将显示控件存放到对象holder当中

		} else {
			holder = (ObjectiveReportHolder) convertView.getTag();
		}

		Question p = getItem(position);
		
		// The score is computed only while it is null; once written, later getView calls for this
		// question skip the whole block.
		if(p.answer.machineScore==null){
			// Choice question
			if(p.type==5){
				boolean correct=false;
				// One chosen id that belongs to an isAnswer selection is enough for 100: with the
				// answer {2} and the choices {2,3}, the loop stops at the first match. No match,
				// or null chosen ids, gives 0.
				if(p.answer.answerSelectionData.selectionIds!=null){
					for(QuestionSelection s:p.questionSelections.selections){
						if(s.isAnswer&&p.answer.answerSelectionData.selectionIds.contains(s.id)){
							correct=true;
							p.answer.machineScore=100.0;
							break;
						}
					}
					if(!correct){
						p.answer.machineScore=0.0;
					}
				}else{
					p.answer.machineScore=0.0;
				}
			// Fill-in-the-blank question
			}else if(p.type==7){
				int correctindex=0;
				// The loop is bounded by the expected-answer list, so the blank split list must be
				// at least as long. Each pair is compared case-insensitively, and the score is 100
				// only if the number of matches reaches the number of split results: 3 blanks with
				// 2 matches gives 0.
				for (int i = 0; i < p.getFillBlankAnswerStrs().size(); i++) {
					if (p.getFillBlankAnswerStrs().get(i)
							.equalsIgnoreCase(p.getBlankSplitResults().get(i).str)) {
						correctindex++;
					}
				}
				if(correctindex<p.getBlankSplitResults().size()){
					p.answer.machineScore=0.0;
				}else{
					p.answer.machineScore=100.0;
				}
			}
		}
		
		// Any other question type with no machineScore shows as wrong, because the score stays null.
		if (p.answer.machineScore != null && p.answer.machineScore.intValue()==100) {
			// intValue truncates, so a score of 99.9 becomes 99 and shows the wrong mark.
			holder.checkImage.setImageResource(R.drawable.btn_scantron_r);
		} else {
			holder.checkImage
					.setImageResource(R.drawable.btn_scantron_f);
		}
		
		holder.indexText.setText(""+p.nativeIndex);

		return convertView;
	}

	private final class ObjectiveReportHolder {
		CircleImageView checkImage;
		TextView indexText;
	}
}
