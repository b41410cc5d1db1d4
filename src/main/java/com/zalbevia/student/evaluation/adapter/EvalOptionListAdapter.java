/*
 * A list adapter for evaluation options shown as text rows. setSelection stores a single selected
 * option and redraws every row. getView marks the row whose option equals the selection and plays
 * a spring scale animation on it. Each row's selected state is cleared first, so a recycled view
 * does not keep another row's highlight.
 */
package com.zalbevia.student.evaluation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.response.vo.QuestionSelection;

import java.util.List;

/**
 * List question options adapter
 * 
 * 
 */
public class EvalOptionListAdapter extends ArrayAdapter<QuestionSelection> {
	private List<QuestionSelection> options;

	private LayoutInflater inflater;

	private QuestionSelection selectedOption;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param resource
	 * @param options
	 */
	public EvalOptionListAdapter(Context context, int resource, List<QuestionSelection> options) {
		super(context, resource, options);
		inflater = LayoutInflater.from(context);
		this.options = options;
	}

	/**
	 * Set selected option
	 * 
	 * @param option
	 */
	public void setSelection(QuestionSelection option) {
		selectedOption = option;
		this.notifyDataSetChanged();
	}

	/**
	 * Reads the list passed to the constructor, while getItem reads the superclass's list.
	 */
	public int getCount() {
		return options.size();
	}

	public View getView(int position, View convertView, final ViewGroup parent) {
		QuestionSelection option = getItem(position);
		EvalOptionListHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_evaloption_list, null); // 连接布局对象

			holder = new EvalOptionListHolder();
			convertView.setTag(holder);

			holder.textView = (TextView) convertView.findViewById(R.id.eval_option_text);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.eval_option_text_container);
		} else {
			holder = (EvalOptionListHolder) convertView.getTag();
		}

		// Clearing both states before binding stops a recycled view from keeping the highlight of
		// the row it showed before.
		holder.container.setSelected(false);
		holder.textView.setSelected(false);
		holder.textView.setText(option.text);
		// Matching uses equals, and a null selection leaves every row unselected.
		if (selectedOption != null && selectedOption.equals(option)) {
			holder.textView.setSelected(true);
			holder.container.setSelected(true);
			// The spring animation runs again on every redraw of the selected row, including after
			// each setSelection call.
			ImageAnimManager.getInstance().springScaleDefault(holder.container);
		} else {
			holder.container.setSelected(false);
			holder.textView.setSelected(false);
		}
		return convertView;
	}

	public final class EvalOptionListHolder {
		public TextView textView;
		public RelativeLayout container;
	}

}
