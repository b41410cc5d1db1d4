/*
 * Runs a mixed homework as a pager with one page per topic, with two side panels, a confirm button
 * and an answer panel laid over the page. onCreate reads the start index and the recorded count,
 * builds the views, then seeks the shared HomeworkManager to the requested question.
 * bindCurrentFragment keeps mixFragment pointed at the page for the manager's current topic.
 * EventBus events lock that page after an answer is saved and unlock it when the answer is
 * cleared; other events refresh the progress and stop competing audio and video. fillChoiceAnswers
 * and fillBlankAnswers copy the on-screen choices and blanks of topic types 8 and 10 into each
 * question's Answer.
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.adapter3.TopicPagerAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.fragment.HwMixFragment;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Media;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.QuestionSelection;
import com.zalbevia.student.response.vo.SplitResult;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.view.ScrollableViewPager;
import com.zalbevia.view.VideoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HwMixActivity extends HwBaseActivity {

	/**
	 * Launches with the homework alone. The two overloads below also pass the student's record,
	 * and the last one adds a question index that onCreate seeks to.
	 */
	public static void launch(Context context, Homework homework) {
		Intent intent = createHomeworkIntent(context, HwMixActivity.class, homework);
		context.startActivity(intent);
	}

	public static void launch(Context context, StudentHomework studentHomework, Homework homework) {
		Intent intent = createStudentHomeworkIntent(context, HwMixActivity.class, studentHomework, homework);
		context.startActivity(intent);
	}

	/**
	 * An index of 0 reads back the same as no extra at all, so it never triggers a seek.
	 */
	public static void launch(Context context, StudentHomework studentHomework, Homework homework, int questionIndex) {
		Intent intent = createStudentHomeworkIntent(context, HwMixActivity.class, studentHomework, homework);
		intent.putExtra("INTENT_QUESTION_INDEX", questionIndex);
		context.startActivity(intent);
	}

	/* Framework */
	HwMixFragment mixFragment;
	LayoutInflater inflater;
	HomeworkManager homeworkManager;
	private TopicPagerAdapter pagerAdapter;
	/**
	 * Every view in this list is stopped on media events, and stopped and released in onStop.
	 */
	public List<VideoView> videoViews;
	/**
	 * Cleared when a MediaPlayEvent whose media type is not 1 arrives. While it is true, a
	 * PlaybackStoppedEvent reloads the fragment's question list.
	 */
	public boolean needsRefresh;
	boolean answerLocked;
	/**
	 * Question to open first, read from INTENT_QUESTION_INDEX with 0 as the default.
	 */
	private int questionIndex;

	/* Bottom Panel */
	View confirmButton;

	/* Answer Panel */
	View answerContainer;
	private TextView rightAnswerText;
	private TextView analysisText;
	private ImageView closeButton;

	@Subscribe
	public void onEventMainThread(ResponseHolders.AnswerSavedEvent se) {
		try {
			currentQuestion = (Question) se.getValue();
			Log.d("HwMixActivity", "cur question id:" + currentQuestion.id);
			setFragmentInteractive(false);
		} catch (Exception e) {
			Log.d("HwMixActivity", e.getMessage());
		}
	}

	@Subscribe
	public void onEventMainThread(ResponseHolders.QuestionClearedEvent se) {
		// Undoes the lock that AnswerSavedEvent set.
		currentQuestion = null;
		setFragmentInteractive(true);
	}

	@Subscribe
	public void onEventMainThread(ResponseHolders.RefreshEvent se) {
		updateProgressText();
	}

	@Subscribe
	public void onEventMainThread(ResponseHolders.MediaPlayEvent se) {
		try {
			Media media = (Media) se.getValue();
			if (media.type == 1) {
				if (videoViews.size() > 0) {
					for (VideoView videoView : videoViews)
						videoView.stopPlayback();
				}
			} else {
				audioPlayer.stopPlayback();
				needsRefresh = false;
				if (videoViews.size() > 0) {
					for (VideoView videoView : videoViews)
						if (!videoView.equals(media.videoView))
							videoView.stopPlayback();
				}
			}
		} catch (Exception e) {

		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ResponseHolders.PlaybackStoppedEvent se) {
		// Animations are stopped on every stop event, but the question list is reloaded only while
		// needsRefresh is set.
		animationHelper.stopAllAnimations();
		if (needsRefresh) {
			mixFragment.refreshQuestionList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hwmix);

		homeworkManager = HomeworkManager.getInstance();

		// initState runs first so that the answers are loaded, questionIndex is read and
		// videoViews exists before the views are built.
		initState();
		initViews();

		// set displaying page by questionIndex
		if (questionIndex != 0) {
			// The seek needs the pager that initViews built. After the seek, the manager's current
			// topic is the one holding the requested question, and the pager moves to that page.
			homeworkManager.seekToGlobalIndex(questionIndex);
			viewPager.setCurrentItem(homeworkManager.getCurrentTopicIndex());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops and releases each video, ends a running recording for the manager's current
		// question, and halts audio and animations while the activity is not visible.
		if (videoViews != null) {
			for (VideoView videoView : videoViews) {
				videoView.stopPlayback();
				videoView.release();
			}
		}
		if (isRecording)
			stopRecording(homeworkManager.getCurrentQuestion());
		audioPlayer.stopPlayback();
		animationHelper.clearAnimations();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches the superclass, so confirmExit replaces the default back
		// action and the method returns false for it.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	final void confirmExit() {
		// Status 1 is also the case in which initBottomNav shows the confirm button. Here it asks
		// before leaving, with different wording when type is 2; any other status finishes at
		// once.
		if (studentHomework.status == 1) {
			String info = "本次任务还未完成，确认退出？";
			if (type == 2) {
				info = "本次作品还未完成，确认退出？";
			}
			showConfirmDialog(info, new HwMixCloseClickListener(this), null);
		} else {
			finish();
		}
	}

	private void initState() {
		inflater = LayoutInflater.from(this);
		loadAnswers(homework);
		questionIndex = getIntent().getIntExtra("INTENT_QUESTION_INDEX", 0);
		answeredCount = homeworkManager.countRecordedQuestions();

		// media
		videoViews = new ArrayList<>();
	}

	private void initViews() {
		// bindCurrentFragment goes last because it needs the adapter from initViewPager and the
		// side panels from initBottomNav.
		initTopBar();
		initViewPager();
		initBottomNav();
		initAnswerPanel();
		bindCurrentFragment();

	}

	private void initTopBar() {
		showHeaderLeftButton().setOnClickListener(new HwMixActionClickListener(this));

		// A finished homework gets a styled and wired header button, but it is left not clickable
		// here.
		if (isFinished) {
			showHeaderRightTextButton().setText("提交");
			showHeaderRightTextButton().setTextColor(getResources().getColor(R.color.white));
			showHeaderRightTextButton().setBackgroundResource(R.drawable.shape_fiveradius_black);
			showHeaderRightTextButton().setOnClickListener(new HwMixRefreshClickListener(this));
			showHeaderRightTextButton().setClickable(false);
		}
	}

	private void initViewPager() {
		viewPager = (ScrollableViewPager) findViewById(R.id.hwmix_viewpager);
		// The pager has one page per entry of homework.topics, and page changes go to
		// HwMixPageSelectedListener.
		pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), this, homework.topics);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new HwMixPageSelectedListener(this));
	}

	private void initBottomNav() {
		leftPanel = findViewById(R.id.hwmix_prev);
		rightPanel = findViewById(R.id.hwmix_next);
		confirmButton = findViewById(R.id.hwmix_confirm);

		leftPanel.setOnClickListener(new HwMixNavClickListener(this));
		rightPanel.setOnClickListener(new HwMixEnterClickListener(this));
		confirmButton.setOnClickListener(new HwMixConfirmClickListener(this));

		// The confirm button shows only for an unfinished homework whose status is 1. Otherwise it
		// is removed from the layout.
		if (!isFinished && studentHomework.status == 1) {
			confirmButton.setVisibility(View.VISIBLE);
		} else {
			confirmButton.setVisibility(View.GONE);
		}
	}

	private void initAnswerPanel() {
		answerContainer = findViewById(R.id.hwmix_answer_container);
		rightAnswerText = (TextView) findViewById(R.id.hwmix_answer_right);
		analysisText = (TextView) findViewById(R.id.hwmix_answer_analysis);
		closeButton = (ImageView) findViewById(R.id.hwmix_answer_close);
	}

	public void bindCurrentFragment() {
		// Fetches the fragment for the manager's current topic through instantiateItem.
		// setFragmentInteractive and the playback-stopped handler act on mixFragment, so this has
		// to run again after the current topic changes.
		mixFragment = (HwMixFragment) pagerAdapter.instantiateItem(viewPager, homeworkManager.getCurrentTopicIndex());
		updateProgressText();
		updateNavButtons();
	}

	private void updateNavButtons() {
		// INVISIBLE keeps each panel's space, so the layout does not shift on the first or last
		// topic.
		if (homeworkManager.isFirstTopic()) {
			leftPanel.setVisibility(View.INVISIBLE);
		} else {
			leftPanel.setVisibility(View.VISIBLE);
		}

		if (homeworkManager.isLastTopic()) {
			rightPanel.setVisibility(View.INVISIBLE);
		} else {
			rightPanel.setVisibility(View.VISIBLE);
		}
	}

	public void showAnswer(Question question) {
		// The panel is raised above the pager and made clickable, so taps on it do not reach the
		// page below.
		answerContainer.setVisibility(View.VISIBLE);
		answerContainer.setClickable(true);
		answerContainer.bringToFront();
		// Only type 5 lists the correct letters, with index 0 as A, 1 as B and so on. With
		// isAnswer set on selections 0 and 2, the text is the 7-character prefix plus "AC", so
		// letterStart is 7 and the letter span covers 7 to 9.
		if (question.type == 5) {
			rightAnswerText.setVisibility(View.VISIBLE);
			StringBuilder correctAnswerStrBuilder = new StringBuilder();
			correctAnswerStrBuilder.append("正确答案是: ");
			int letterStart = correctAnswerStrBuilder.length();
			List<QuestionSelection> selections = question.questionSelections.selections;
			for (int i = 0; i < selections.size(); i++) {
				if (selections.get(i).isAnswer) {
					correctAnswerStrBuilder.append("" + (char) ('A' + i));
				}
			}
			String rightAnswerStr = correctAnswerStrBuilder.toString();
			SpannableString spstr = new SpannableString(rightAnswerStr);
			ForegroundColorSpan straightColor = new ForegroundColorSpan(Color.parseColor("#ffffff"));
			// The correct letters get the highlight colour and the prefix before them stays white.
			spstr.setSpan(straightColor, 0, letterStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan letterColor = new ForegroundColorSpan(Color.parseColor("#70deb2"));
			spstr.setSpan(letterColor, letterStart, rightAnswerStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			rightAnswerText.setText(spstr);

		} else {
			// INVISIBLE keeps its space, so the analysis text stays in place.
			rightAnswerText.setVisibility(View.INVISIBLE);
		}

		// A null explanation shows a fixed placeholder instead of the prefix followed by null.
		if (question.answerExplain != null) {
			analysisText.setText("分析：" + question.answerExplain);
		} else {
			analysisText.setText("暂无解析");
		}

		// A new listener replaces the previous one on each call.
		closeButton.setOnClickListener(new HwMixHideViewClickListener(this));
	}

	public void setFragmentInteractive(boolean isInteractive) {
		mixFragment.setInteractive(isInteractive);
	}

	/**
	 * For topic type 8 this puts the first selected selection id of each question into its answer,
	 * anew on every call, so a choice changed before a retried submit replaces the old one.
	 * Questions without selections are skipped.
	 */
	final void fillChoiceAnswers() {
		for (Topic topic : homework.topics) {
			if (topic.questions == null || topic.questions.size() == 0)
				continue;
			if (topic.type == 8) {
				for (Question question : topic.questions) {
					if (question.questionSelections == null)
						continue;
					if (question.answer == null) {
						question.answer = new Answer();
					}
					question.answer.selectionIdList = new ArrayList<>();
					for (QuestionSelection questionSelection : question.questionSelections.selections) {
						if (questionSelection.isSelected) {
							question.answer.selectionIdList.add(questionSelection.id);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * For topic type 10, rebuilds each question's fillStrs with one entry per blank, in
	 * getBlankSplitResults order: the candidate at filledCandidateIdx, or an empty string for -1.
	 * With candidates ["cat", "dog"] and indexes 1 and -1, the result is ["dog", ""]. Unlike
	 * fillChoiceAnswers, no question is skipped, so every type 10 question ends up with an Answer.
	 */
	final void fillBlankAnswers() {
		for (Topic topic : homework.topics) {
			if (topic.questions == null || topic.questions.size() == 0)
				continue;
			if (topic.type == 10) {
				for (Question question : topic.questions) {
					if (question.answer == null)
						question.answer = new Answer();
					List<String> fillAnswerList = new ArrayList<>();
					for (SplitResult splitResult : question.getBlankSplitResults()) {
						if (splitResult.filledCandidateIdx != -1) {
							fillAnswerList.add(question.fillBlankData.candidates.get(splitResult.filledCandidateIdx));
						} else {
							fillAnswerList.add("");
						}
					}
					question.answer.fillStrs = fillAnswerList;
				}
			}
		}
	}

}
