/*
 * Builds the cover screen for one student homework, showing its title and cover, its score, the
 * teacher's comment, credit and sharing options, a class ranking, and a button that opens the
 * homework. onCreate binds every view with the scroll content hidden, then loadData asks the api
 * for the homework info through CoverInfoCallback. refreshView fills the screen from the homework
 * and studentHomework held by the base class, choosing sections by studentHomework.status: 1 shows
 * the comment, 2 the suggested score and credit, 3 the final score, comment and credit. Audio
 * playback, downloads and the progress dialog are driven from the listener and callback classes
 * through the package-private methods.
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.VerticalVideoActivity;
import com.zalbevia.student.activity.VideoActivity;
import com.zalbevia.student.activity.book.VerticalReadActivity;
import com.zalbevia.student.adapter3.HwRankingAdapter;
import com.zalbevia.student.event.ResponseHolders.ContentRefreshEvent;
import com.zalbevia.student.event.ResponseHolders.PlaybackStoppedEvent;
import com.zalbevia.student.response.HwInfoResponse;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.StudentHomeworkBrief;
import com.zalbevia.student.response.vo.Teacher;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.util.SpanUtils;
import com.zalbevia.view.NestedListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作业封面页
 */
public class HwCoverActivity extends HwBaseActivity {
	
	/**
	 * Stays hidden until refreshView shows it, so no section appears half-filled before the info
	 * has loaded.
	 */
	private ScrollView scrollView;

	// 标题信息
	private ImageView typeImage;
	private TextView titleText;
	private View infoImgContainer;
	private ImageView coverImage;
	private ImageView playImage;
	
	// 得分Container
	private View scoreContainer;
	private ImageView goodImage;
	private TextView coverScoreText,noScoreText,scoreUnitText;
	private RatingBar scoreRating;
	private TextView scoreTip;
	
	// 老师评语Container
	private TextView teacherNameText;
	private View audioContainer;
	ImageView audioImage;
	private TextView audioLengthText;
	
	// 分享Container
	private View shareContainer2;
	private TextView creditText;
	private TextView creditTipText;
	private View shareTeacherContainer;
	private View shareTimelineContainer2;
	private View shareFriendsContainer2;
	
	// 排名Container
	private View rankContainer;
	private NestedListView rankListView;
	HwRankingAdapter rankAdapter;
	private ImageView noRankImage;
	
	private TextView startButton;
	
	HwInfoResponse hwInfo;
	
	/**
	 * onResume reloads the homework and refreshes the screen only while this is true.
	 */
	boolean needRefresh;

	ProgressBar progressDialog;
	
	/**
	 * Both starters build the intent from the student homework; they differ only in the base-class
	 * helper that creates it.
	 */
	public static void startHwCover(Context context, StudentHomework studentHomework) {
		context.startActivity(createNewTaskIntent(context, HwCoverActivity.class, studentHomework));
	}
	
	public static void startHwCoverAlt(Context context, StudentHomework studentHomework) {
		context.startActivity(createStudentIntent(context, HwCoverActivity.class, studentHomework));
	}
	
	/**
	 * Confirms the share with the server for this student homework; the CreditCallback handles the
	 * reply.
	 */
	@Subscribe
	public void onEventMainThread(ContentRefreshEvent event) {
		api.confirmHwShare(studentHomework.id, new CreditCallback(this));
	}
	
	@Subscribe
	public void onEventMainThread(PlaybackStoppedEvent event) {
		animationHelper.stopAllAnimations();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the screen on while the cover is showing, including during audio or video playback
		// started from it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_hwcover);
		
		initViews();
		loadData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Takes the manager's backup homework and student homework, when present, into both this
		// activity and the manager, so both hold the same objects before the views are redrawn.
		if(needRefresh) {
			if (homeworkManager.getBackupHomework()!=null) {
				homework = homeworkManager.getBackupHomework();
				homeworkManager.setHomework(homeworkManager.getBackupHomework());
			}
			if (homeworkManager.getBackupStudentHomework() != null) {
				studentHomework = homeworkManager.getBackupStudentHomework();
				homeworkManager.setStudentHomework(homeworkManager.getBackupStudentHomework());
			}
			
			refreshView();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Playback stops whenever the screen leaves the foreground, so a comment audio never keeps
		// playing behind another screen.
		audioPlayer.stopPlayback();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		scrollView = (ScrollView)findViewById(R.id.hwcover_scroll);
		scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		scrollView.setVisibility(View.GONE);
		
		initHeader();
		
		initInfoViews();
		
		initScoreViews();
		initTeacherViews();
		initShareViews();
		initRankViews();
		initStartButton();
	}
	
	private void initHeader() {
		showHeaderLeftButton();
	}
	
	
	private void initInfoViews() {
		typeImage = (ImageView) findViewById(R.id.hwcover_info_typeimg);
		titleText = (TextView) findViewById(R.id.hwcover_info_titletext);
		infoImgContainer = findViewById(R.id.hwcover_info_img_container);
		coverImage = (ImageView) findViewById(R.id.hwcover_info_img);
		playImage = (ImageView) findViewById(R.id.hwcover_info_playimg);
	}
	
	private void initScoreViews() {
		scoreContainer = findViewById(R.id.hwcover_score_container);
		goodImage = (ImageView) findViewById(R.id.hwcover_good_img);
		coverScoreText = (TextView) findViewById(R.id.hwcover_score_text);
		noScoreText = (TextView) findViewById(R.id.hwcover_score_noscore);
		scoreUnitText = (TextView) findViewById(R.id.hwcover_score_fen);
		
		scoreRating = (RatingBar) findViewById(R.id.hwcover_score_rating);
		scoreTip = (TextView) findViewById(R.id.hwcover_score_tip);
	}
	
	private void initTeacherViews() {
		teacherNameText = (TextView) findViewById(R.id.hwcover_teacher_name);
		audioContainer = findViewById(R.id.hwcover_audio_container);
		audioImage = (ImageView) findViewById(R.id.hwcover_audio_img);
		audioLengthText = (TextView) findViewById(R.id.hwcover_audio_length);
	}
	
	@Override
	public void initShareViews() {
		shareContainer2 = findViewById(R.id.hwcover_share_container);
		creditText = (TextView) findViewById(R.id.hwcover_credit_text);
		creditTipText = (TextView) findViewById(R.id.hwcover_credit_tip);
		
		shareTeacherContainer = findViewById(R.id.hwcover_shareteacher_container);
		shareTimelineContainer2 = findViewById(R.id.hwcover_sharetimeline_container);
		shareFriendsContainer2 = findViewById(R.id.hwcover_sharefriends_container);
		
		shareTeacherContainer.setOnClickListener(new TeacherListClickListener(this));
		shareTimelineContainer2.setOnClickListener(new CoverShareTimelineClickListener(this));
		shareFriendsContainer2.setOnClickListener(new CoverShareWeChatClickListener(this));
	}
	
	private void initRankViews() {
		rankContainer = findViewById(R.id.hwcover_rank_container);
		
		rankListView = (NestedListView) findViewById(R.id.hwcover_rank_listview);
		// Starts empty; showRanking fills it once the homework info is known.
		rankAdapter = new HwRankingAdapter(this, R.layout.item_ranking, new ArrayList<StudentHomeworkBrief>());
		rankListView.setAdapter(rankAdapter);
		rankListView.setOnItemClickListener(new HomeworkItemClickListener(this));
		
		noRankImage = (ImageView) findViewById(R.id.hwcover_rank_norank);
	}
	
	private void initStartButton() {
		startButton = (TextView) findViewById(R.id.hwcover_start_btn);
		startButton.setOnClickListener(new CoverStartClickListener(this));
	}
	
	final void loadData() {
		showLoading(null);
		// A loading indicator is shown first; the callback receives the reply and carries it on.
		api.getHwInfo(studentHomework.id,studentHomework.id,new CoverInfoCallback(this));
	}

	final void refreshView() {
		// Moves the manager back to the first topic before the cover is drawn, because showCover
		// reads topic 0 for video types.
		homeworkManager.seekToTopicIndex(0, true);
		
		scrollView.setVisibility(View.VISIBLE);
		
		showHwTitleInfo();
		showCover();
		
		// Status 1 keeps the cover image and shows the assignment or rejection comment; status 2
		// shows the suggested score and credit; status 3 shows the final score, comment and
		// credit. Any other status shows only the title, cover, ranking and start button.
		if (studentHomework.status == 1) {
			infoImgContainer.setVisibility(View.VISIBLE);
			showTeacherComment();
		} else if (studentHomework.status == 2) {
			infoImgContainer.setVisibility(View.GONE);
			showScore();
			showCredit();
		} else if (studentHomework.status == 3) {
			infoImgContainer.setVisibility(View.GONE);
			showScore();
			showTeacherComment();
			showCredit();
		}
		
		// The ranking appears only when the homework config exists and its showOther flag is 1;
		// otherwise the whole rank section is hidden.
		if(homework.hwConfig != null && homework.hwConfig.showOther == 1) {
			showRanking();
		}else {
			rankContainer.setVisibility(View.GONE);
		}
		
		showStartButton();
	}
	
	private void showHwTitleInfo() {
		setHeaderTitle(homeworkManager.getHomeworkTypeName());
	}
	
	private void showCover() {
		byte type = homework.type;
		if (studentHomework.title!=null) {
			titleText.setText(studentHomework.title);
		}
		
		// Each homework type picks a background, a type icon and whether a play icon overlays the
		// cover. Only types 4 and 5 make the cover clickable, and only when topic 0 exists.
		if (type == 1 || type == 10 || type == 9) {
			coverImage.setImageResource(R.drawable.bg_gendu_topic);
			typeImage.setImageResource(R.drawable.ic_gendu);
			playImage.setVisibility(View.GONE);
		} else if (type == 4) {
			coverImage.setImageResource(R.drawable.bg_video_topic);
			typeImage.setImageResource(R.drawable.ic_peiyin);
			playImage.setVisibility(View.VISIBLE);
			final Topic topic = homeworkManager.getTopic(0);
			if(topic != null) {
				coverImage.setOnClickListener(new CoverTopicClickListener(this, topic));
			}
		} else if(type == 5) {
			coverImage.setImageResource(R.drawable.bg_video_topic);
			typeImage.setImageResource(R.drawable.ic_luzhi);
			playImage.setVisibility(View.VISIBLE);
			final Topic topic = homeworkManager.getTopic(0);
			if(topic != null) {
				coverImage.setOnClickListener(new CoverTopicCheckedClickListener(this, topic));
			}
		} else if(homework.type == 3) {
			coverImage.setImageResource(R.drawable.bg_recite_topic);
			typeImage.setImageResource(R.drawable.ic_luzhi);
			playImage.setVisibility(View.GONE);
		} else if(homework.type == 6) {
			coverImage.setImageResource(R.drawable.bg_gendu_topic);
			typeImage.setImageResource(R.drawable.ic_clickread);
			playImage.setVisibility(View.GONE);
		} else if(homework.type == 11) {
			coverImage.setImageResource(R.drawable.bg_gendu_topic);
			typeImage.setImageResource(R.drawable.ic_choice);
			playImage.setVisibility(View.GONE);
		}
		// A cover URL, when set, replaces the type's default background with the image found at
		// the manager's local path for that URL.
		if (homework.coverUrl != null) {
			com.zalbevia.student.manager.ImageLoader.getInstance().displayImage(homeworkManager.toLocalPath(homework.coverUrl), coverImage);
		}
	}
	
	private void showScore() {
		scoreContainer.setVisibility(View.VISIBLE);
		
		// Status 2 shows the suggested score with a tip; status 3 shows the final score with stars
		// and the medal.
		if (studentHomework.status == 2) {
			showScoreValue(studentHomework.suggestScore);
			
			scoreTip.setVisibility(View.VISIBLE);
		} else if (studentHomework.status == 3) {
			showScoreValue(studentHomework.score);
			
			scoreRating.setVisibility(View.VISIBLE);
			scoreRating.setIsIndicator(true);
			// One star per 20 points, with integer division: a full score of 100 gives 5 stars and
			// 90 gives 4.
			scoreRating.setNumStars(studentHomework.fullScore / 20);
			
			if (studentHomework.score == null) {
				scoreRating.setRating(0);
			} else {
				// A score of 85 gives a rating of 4.25 stars.
				scoreRating.setRating(studentHomework.score / 20f);
			}
			
			// The medal image shows only when medalType is present and equals 1.
			if(null != studentHomework.medalType && studentHomework.medalType.byteValue() == 1)
				goodImage.setVisibility(View.VISIBLE);
			else
				goodImage.setVisibility(View.GONE);
			
		}
		
	}
	
	/** Shows the score with its unit, or "no score" when there is none. */
	private void showScoreValue(Integer score) {
		if (score != null) {
			coverScoreText.setVisibility(View.VISIBLE);
			coverScoreText.setText(score + "");
			scoreUnitText.setVisibility(View.VISIBLE);
			noScoreText.setVisibility(View.GONE);
		} else {
			coverScoreText.setVisibility(View.GONE);
			scoreUnitText.setVisibility(View.GONE);
			noScoreText.setVisibility(View.VISIBLE);
		}
	}
	
	private void showTeacherComment() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		// The teacher is the one of the student info the home tab loaded; it is assumed present, a
		// null here throws before anything is shown.
		Teacher teacher = preferences.getStudentInfo().teacher;
		// The alias wins over the real name; the bolded "name:" prefix then starts every comment
		// line, and the line is shown only when some text follows it.
		String teacherName = (teacher.alias != null ? teacher.alias : teacher.name) + ":  ";
		Spanned spanned = Html.fromHtml("<b>" + teacherName + "</b>");
		builder.append(spanned);
		// For status 1 the comment comes from the rejection when the homework was sent back,
		// otherwise from the assignment's description and audio.
		if (studentHomework.status == 1) {
			
			if (studentHomework.isRejected) {
				if (StringUtils.isEmpty(studentHomework.rejectText)) {
					teacherNameText.setVisibility(View.GONE);
				} else {
					teacherNameText.setVisibility(View.VISIBLE);
					builder.append(studentHomework.rejectText);
					teacherNameText.setText(builder);
				}
				
				if (studentHomework.audioRejData != null && StringUtils.isNotEmpty(studentHomework.audioRejData.mediaUrl)) {
					audioContainer.setVisibility(View.VISIBLE);
					
					// Lengths are in milliseconds and shown with one decimal, so 2500 becomes "2.5
					// s"; a length of 0 hides the label.
					if (studentHomework.audioRejData.length != 0) {
						audioLengthText.setVisibility(View.VISIBLE);
						audioLengthText.setText(String.format("%.1f s", studentHomework.audioRejData.length / 1000.0));
					} else {
						audioLengthText.setVisibility(View.GONE);
					}
					
					audioContainer.setOnClickListener(new CoverRejectAudioClickListener(this));
				} else {
					audioContainer.setVisibility(View.GONE);
				}
				
			} else {
				// For a homework that was not rejected, the assignment description is shown as the
				// teacher's words.
				if (StringUtils.isEmpty(homework.hwDesc)) {
					teacherNameText.setVisibility(View.GONE);
				} else {
					teacherNameText.setVisibility(View.VISIBLE);
					builder.append(homework.hwDesc);
					teacherNameText.setText(builder);
				}
				if (homework.audioDescData != null) {
					if (StringUtils.isNotEmpty(homework.audioDescData.mediaUrl)) {
						audioContainer.setVisibility(View.VISIBLE);
						audioContainer.setOnClickListener(new CoverPlayClickListener(this));
					}
					
					if (homework.audioDescData.length != 0) {
						audioLengthText.setVisibility(View.VISIBLE);
						audioLengthText.setText(String.format("%.1f s", homework.audioDescData.length / 1000f));
					} else {
						audioLengthText.setVisibility(View.GONE);
					}
				} else {
					audioContainer.setVisibility(View.GONE);
				}
			}
		} else if (studentHomework.status == 3) {
			// Status 3 shows the teacher's grading comment and, when its audio has a URL, the clip
			// with its length.
			if (StringUtils.isEmpty(studentHomework.comment)) {
				teacherNameText.setVisibility(View.GONE);
			} else {
				teacherNameText.setVisibility(View.VISIBLE);
				builder.append(studentHomework.comment);
				teacherNameText.setText(builder);
			}
			if (studentHomework.audioCmtData != null && StringUtils.isNotEmpty(studentHomework.audioCmtData.mediaUrl)) {
				audioContainer.setVisibility(View.VISIBLE);
				if (studentHomework.audioCmtData.length != 0) {
					audioLengthText.setVisibility(View.VISIBLE);
					audioLengthText.setText(String.format("%.1f s", studentHomework.audioCmtData.length / 1000.0));
				} else {
					audioLengthText.setVisibility(View.GONE);
				}
				audioContainer.setOnClickListener(new CoverAudioPlayClickListener(this));
			} else {
				audioContainer.setVisibility(View.GONE);
			}
		}
	}
	
	private void showCredit() {
		shareContainer2.setVisibility(View.VISIBLE);
		// The share-to-teacher option appears only for exercises.
		if(studentHomework.isExercise)
			shareTeacherContainer.setVisibility(View.VISIBLE);
		else
			shareTeacherContainer.setVisibility(View.GONE);
		if (studentHomework.credit != null) {
			creditText.setVisibility(View.VISIBLE);
			// The message reads "this homework earned N credits" with the number between a
			// six-character prefix plus space and a three-character suffix.
			String creditMessage = "本次作业获得 " + studentHomework.credit + " 积分";
			
			// Indices 6 to length minus 3 color the space and the credit digits; for a credit of 5
			// the message has 11 characters and the range is 6 to 8.
			SpannableString colorSpan = SpanUtils.colorSpanRange(creditMessage, getResources().getColor(R.color.yellow_d), 6, creditMessage.length() - 3);
			creditText.setText(colorSpan);
		} else {
			creditText.setVisibility(View.GONE);
		}
	}
	
	private void showRanking() {
		rankContainer.setVisibility(View.VISIBLE);
		
		// An empty or missing ranking shows the placeholder image instead of the list.
		if (studentHomework.finishedStudentsRanking!=null && studentHomework.finishedStudentsRanking.size()>0) {
			rankListView.setVisibility(View.VISIBLE);
			noRankImage.setVisibility(View.GONE);
			
			rankAdapter.clear();
			// Ranks are written onto the items before they go into the adapter, so each row can
			// show its rank.
			assignRankOrder(studentHomework.finishedStudentsRanking);
			rankAdapter.addAll(studentHomework.finishedStudentsRanking);
			rankAdapter.notifyDataSetChanged();
		} else {
			rankListView.setVisibility(View.GONE);
			noRankImage.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void showStartButton() {
		startButton.setVisibility(View.VISIBLE);
		
		// Status 1 labels the button "start homework"; any other status labels it "view work" for
		// exercises and "view homework" otherwise.
		if (studentHomework.status == 1) {
			startButton.setText("开始作业");
		} else {
			if(studentHomework.isExercise)
				startButton.setText("查看作品");
			else
				startButton.setText("查看作业");
		}
	}
	
	final void playCommentAudio() {
		// Playback stops before the download starts so two clips never overlap; the loading
		// indicator stays until the callback acts.
		audioPlayer.stopPlayback();
		showLoading(null);
		
		homeworkManager.downloadCommentAudio(api, false, new CoverDownloadCallback(this));
	}
	
	final void playRejectAudio() {
		audioPlayer.stopPlayback();
		showLoading(null);
		
		homeworkManager.downloadRejectAudio(api, false, new CoverAudioDownloadCallback(this));
	}
	
	private void assignRankOrder(List<StudentHomeworkBrief> list) {
		// The list is taken in its given order and ranked with ties: a score equal to the previous
		// one shares that rank, any other takes its position plus one, so scores 90, 90, 80 get
		// ranks 1, 1, 3.
		for(int i=0;i<list.size();i++) {
			if(i == 0) {
				list.get(i).nativeRankOrder = 1;
			} else {
				if (list.get(i).score == list.get(i-1).score) {
					list.get(i).nativeRankOrder = list.get(i-1).nativeRankOrder;
				} else {
					list.get(i).nativeRankOrder = i+1;
				}
			}
		}
	}
	
	final void openHomework() {
		// Types 4, 3 and 5 open the student's recorded answer in a player; a missing media path
		// shows "video does not exist" instead.
		if(homework.type == 4 || homework.type == 3 || homework.type == 5) {
			if(homeworkManager.getCurrentAnswerMediaPath() != null){
				playVideo(this, homeworkManager.getCurrentAnswerMediaPath(), homework.info);
			}else{
				showToast("视频不存在");
			}			
		}else if(homework.type == 1 || studentHomework.type == 9) {
			HwContentActivity.start(this, studentHomework, homework);
		}else if(studentHomework.type == 10){
			VerticalReadActivity.startStudentHomework(this, studentHomework, homework);
		} else if(homework.type == 6){
			HwClickReadActivity.start(this, studentHomework, homework);
		}else if(homework.type == 11) {
			HwMixActivity.launch(this, studentHomework, homework);
		}
	}
	
	final void showDownloadDialog() {
		// Closing any earlier dialog first keeps at most one progress dialog open.
		dismissDownloadDialog();
		progressDialog = showProgress("作业下载中...");
	}
	
	final void setProgress(float progress) {
		if (progressDialog != null) {
			// Progress is a fraction scaled to percent: 0.42 sets 42.
			int intProgress = (int) (progress * 100);
			progressDialog.setProgress(intProgress);
		}
	}
	
	final void dismissDownloadDialog(){
		if (progressAnimation!=null)
			progressAnimation.stop();
		if (progressDialog != null) {
			// The bar is filled to 100 before the loading view closes; clearing the field
			// afterwards makes later setProgress calls do nothing.
			progressDialog.setProgress(100);
			dismissLoading();
			progressDialog = null;
		}
	}
	
	final void showNoNetwork() {
		scrollView.setVisibility(View.GONE);
		// Hides the content and shows the no-network hint, whose click listener retries.
		showHintView(R.drawable.bg_nonenet, new CoverRetryClickListener(this));
	}
	
	final void playVideo(Context context, String uri, String type) {
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		// The rotation is read first and the retriever released at once; a failed release is
		// ignored because the needed value is already in hand.
		media.setDataSource(uri); 
		boolean vertical = false;
		// a rotation of 90 or 270 degrees means the video is shot in portrait
		String r = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		try {
			media.release();
		} catch (Exception e) {
			// the rotation has already been read
		}
		// Without rotation metadata the video counts as landscape; 90 or 270 degrees selects the
		// vertical player.
		if(null != r) {
			float rotation = Float.valueOf(r);
			vertical = rotation == 90.0f || rotation == 270.0f ;
		}
		
		if(vertical) {
			VerticalVideoActivity.start(context, uri, type);
		}else{
			VideoActivity.start(context, uri, type);
		}
		
	}
}
