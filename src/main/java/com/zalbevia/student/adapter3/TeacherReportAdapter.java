/*
 * A list adapter for a homework report. Each row shows the question index, a read-only five-star
 * rating from the teacher's score, an optional text comment and an optional voice comment. A
 * TeacherCommentPlayListener on the voice row plays the comment and sets selectedQuestion. getView
 * uses that field together with the media manager's playing state to choose between the playing
 * animation and the idle icon. userManager, selectedQuestion and imageManager are package-private
 * so that the listener can use them.
 */
package com.zalbevia.student.adapter3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwReportActivity;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.response.vo.Question;

import java.util.List;

/**
 * Adapter for homework report teacher list
 * 
 *
 */
public class TeacherReportAdapter extends ArrayAdapter<Question> {
	private HwReportActivity activity;
	private LayoutInflater inflater;

	MediaManager userManager;
	/**
	 * Compared by reference in getView, so only the exact Question instance that was clicked
	 * counts as playing.
	 */
	Question selectedQuestion;
	private boolean playing = false;

    private HomeworkManager homeworkManager;
	ImageAnimManager imageManager;

	/**
	 * Main constructor
	 * 
	 * @param context
	 * @param rid
	 * @param rs
	 */
	public TeacherReportAdapter(Context context, int rid, List<Question> rs) {
		super(context, rid, rs);
		// The context must be an HwReportActivity, or this cast throws.
		activity = (HwReportActivity) context;
		inflater = LayoutInflater.from(context);
		imageManager = ImageAnimManager.getInstance();
		userManager = MediaManager.getInstance(context);
        homeworkManager=HomeworkManager.getInstance();
	}

	public View getView(int position, View convertView, final ViewGroup parent) {

		TeacherReportHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_report_teacher, null); // 连接布局对象

			holder = new TeacherReportHolder(); // 创建Holder对象
			holder.indexText = (TextView) convertView.findViewById(R.id.item_teacher_index);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_teacher_ratingbar);
			holder.commentText = (TextView) convertView.findViewById(R.id.item_teacher_comment);
			holder.voiceContainer = convertView.findViewById(R.id.item_teacher_voice);
			holder.voiceIcon = (ImageView) convertView.findViewById(R.id.item_teacher_voice_img);
			
			convertView.setTag(holder); // 将显示控件存放到对象holder当中

		} else {
			holder = (TeacherReportHolder) convertView.getTag();
		}

		Question q = getItem(position);
	
		holder.indexText.setText(q.nativeIndex+":");
		holder.ratingBar.setNumStars(5);
		holder.ratingBar.setIsIndicator(true);
		// The score must be non-null here, since it is unboxed; dividing by 20 maps 100 to 5 stars
		// and 70 to 3.5.
		holder.ratingBar.setRating(q.answer.score/20.0f);
	
		// Only null hides the comment; an empty string still shows an empty comment row.
		if(q.answer.comment!=null){
			holder.commentText.setVisibility(View.VISIBLE);
			holder.commentText.setText(q.answer.comment);
		}else{
			holder.commentText.setVisibility(View.GONE);
		}
		
		
		// A new listener is set on every bind, so a recycled row always plays its current
		// question's comment, using the local path of the comment URL.
		if(q.answer.commentUrl!=null){
			holder.voiceContainer.setVisibility(View.VISIBLE);
			String localPath=homeworkManager.toLocalPath(q.answer.commentUrl);
			holder.voiceContainer.setOnClickListener(new TeacherCommentPlayListener(this, localPath,q,holder));
		}else{
			holder.voiceContainer.setVisibility(View.GONE);
		}
		// The playing animation is restored on redraw only when this is the same Question object
		// that was last clicked. Any other view is reset to the idle icon.
		if(userManager.isPlaying() && selectedQuestion!=null && selectedQuestion==q){
			imageManager.startFrameAnimation(holder.voiceIcon, R.drawable.img_questionaudio_n, R.drawable.anim_hwmix_question_audio);
		}else{
			// Resetting the icon matters because rows are recycled, and an animation started for
			// one question would otherwise stay on a row now showing another.
			holder.voiceIcon.setImageResource(R.drawable.img_questionaudio_n);
		}
		
		return convertView;
	}

	final class TeacherReportHolder {
		TextView indexText;
		RatingBar ratingBar;
		TextView commentText;
		View voiceContainer;
		ImageView voiceIcon;

		private TeacherReportHolder() {
		}
	}
}
