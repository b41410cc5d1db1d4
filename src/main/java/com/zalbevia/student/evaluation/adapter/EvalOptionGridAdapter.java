/*
 * A grid adapter for evaluation answer options, each drawn as a lettered voice option, as an image
 * option, or with both parts hidden. Two fields drive redraws: selectedOption, set by
 * setSelection, and playingOption, set by setPlaying. Each setter calls notifyDataSetChanged so
 * every cell is rebuilt. A selected voice option shows the playing animation only while the media
 * manager's current path equals the option's local audio file. An unselected one shows it when it
 * is playingOption, the activity's evalRunning flag is set and audio is playing. Local paths come
 * from ExamSessionManager.
 */
package com.zalbevia.student.evaluation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.eval.EvalActivity;
import com.zalbevia.student.manager.ExamSessionManager;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.response.vo.QuestionSelection;

import java.util.List;

/**
 * Grid question options adapter
 * 
 * 
 */
public class EvalOptionGridAdapter extends ArrayAdapter<QuestionSelection> {
	/**
	 * getCount reads the size of this list, while getItem reads the list held by the superclass.
	 */
	private List<QuestionSelection> options;

	private LayoutInflater inflater;

	private ImageAnimManager animManager;
	private MediaManager audioManager;
	/**
	 * Both are matched against cells with equals; null means no cell is selected or playing.
	 */
	private QuestionSelection selectedOption, playingOption;

	private ExamSessionManager urlManager;

	private EvalActivity activity;

	/**
	 * Construtor
	 * 
	 * @param context
	 * @param resource
	 * @param options
	 */
	public EvalOptionGridAdapter(Context context, int resource, List<QuestionSelection> options) {
		super(context, resource, options);
		// The context must be an EvalActivity, or this cast throws; its evalRunning flag is read
		// in getView.
		activity = (EvalActivity) context;
		audioManager = MediaManager.getInstance(context);
		animManager = ImageAnimManager.getInstance();
		urlManager = ExamSessionManager.getInstance(context);
		inflater = LayoutInflater.from(context);
		this.options = options;
	}

	/**
	 * Set selected option
	 * 
	 * @param option
	 */
	public void setSelection(QuestionSelection option) {
		// Passing null clears the selection; all cells are redrawn either way.
		selectedOption = option;
		notifyDataSetChanged();
	}

	/**
	 * Set playing option
	 * 
	 * @param option
	 */
	public void setPlaying(QuestionSelection option) {
		playingOption = option;
		notifyDataSetChanged();
	}

	public int getCount() {
		return options.size();
	}

	public View getView(int position, View convertView, final ViewGroup parent) {
		QuestionSelection option = getItem(position);
		EvalOptionGridHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_evaloption_grid, null); // 连接布局对象

			holder = new EvalOptionGridHolder(); // 创建Holder对象
			convertView.setTag(holder); // 将显示控件存放到对象holder当中

			holder.imageContainer = convertView.findViewById(R.id.eval_grid_image_container);
			holder.image = (ImageView) convertView.findViewById(R.id.eval_grid_imageview);
			holder.voiceContainer = convertView.findViewById(R.id.eval_grid_voice_container);
			holder.textView = (TextView) convertView.findViewById(R.id.eval_grid_option_text);
			holder.voiceIcon = (ImageView) convertView.findViewById(R.id.eval_grid_voice_view);
			holder.imageCover = (ImageView) convertView.findViewById(R.id.eval_grid_imageview_cover);

			holder.container = (RelativeLayout) convertView.findViewById(R.id.optioncontainer);
		} else {
			// 如果不为空时，投过Tag标记取得holder
			holder = (EvalOptionGridHolder) convertView.getTag();
		}

		// audioUrl is checked first, so an option with both an audio and an image URL is drawn as
		// a voice option.
		if (option.audioUrl != null) {
			// Voice option
			holder.voiceContainer.setVisibility(View.VISIBLE);
			holder.imageContainer.setVisibility(View.GONE);

			// Label options starting from A
			holder.voiceIcon.setVisibility(View.GONE);
			// The letter comes from the position: 0 gives A and 2 gives C.
			holder.textView.setText("" + (char) ('A' + position));

			// Set option selected UI
			if (selectedOption != null && selectedOption.equals(option)) {
				holder.textView.setSelected(true);
				// Check is the playing option
				if (audioManager.isPlaying() && audioManager.getCurrentPath() != null
						&& audioManager.getCurrentPath().equals(urlManager.getLocalFilePath(option.audioUrl))) {
					// The animation and the spring scale on the voice container run only when the
					// playing file is this option's local audio; they run again each time this
					// cell is redrawn.
					holder.voiceIcon.setVisibility(View.VISIBLE);
					animManager.startFrameAnimation(holder.voiceIcon, R.drawable.btn_optionplay_3,
							R.drawable.eval_selection_play);
					ImageAnimManager.getInstance().springScaleDefault(holder.voiceContainer);
				} else {
					holder.voiceIcon.setVisibility(View.GONE);
				}
			} else {
				// Not selected
				// Check is playing by answer view
				if (activity.evalRunning && option.equals(playingOption) && audioManager.isPlaying()) {
					// An unselected option can still animate while the activity plays it as
					// playingOption, but its label stays unselected.
					holder.textView.setSelected(false);
					holder.voiceIcon.setVisibility(View.VISIBLE);
					animManager.startFrameAnimation(holder.voiceIcon, R.drawable.btn_optionplay_3,
							R.drawable.eval_selection_play);
				} else {
					holder.textView.setSelected(false);
					holder.voiceIcon.setVisibility(View.GONE);
				}
			}
		} else if (option.imageUrl != null) {
			// image accessories
			holder.imageContainer.setVisibility(View.VISIBLE);
			holder.voiceContainer.setVisibility(View.GONE);

			// imageUrl is already known to be non-null here, so only an empty string falls back to
			// the default image.
			if (option.imageUrl != null && option.imageUrl.length() > 0) {
				ImageLoader.getInstance().displayImage(urlManager.getLocalFilePath(option.imageUrl), holder.image);
			} else {
				holder.image.setImageResource(R.drawable.img_eval_noneselec);
			}

			if (selectedOption != null && selectedOption.equals(option)) {
				// Set selected for image
				holder.imageCover.setVisibility(View.VISIBLE);
				ImageAnimManager.getInstance().springScaleDefault(holder.imageContainer);
			} else {
				holder.imageCover.setVisibility(View.GONE);
			}
		} else {
			// Invisible for options
			holder.imageContainer.setVisibility(View.GONE);
			// An option with neither an audio nor an image URL hides both containers.
			holder.voiceContainer.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class EvalOptionGridHolder {
		private View imageContainer;
		private ImageView image, imageCover;
		private View voiceContainer;
		private ImageView voiceIcon;
		public TextView textView;
		RelativeLayout container;
	}

}
