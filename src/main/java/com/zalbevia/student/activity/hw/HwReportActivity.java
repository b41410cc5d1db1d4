/*
 * Builds a homework report screen from the homework's topics and routes taps to the activity that
 * reopens the homework or one question. groupQuestions walks every answered question, numbers it
 * and sorts it into voice, objective and teacher-comment lists, and initViews then shows one
 * section per non-empty list. openQuestionAt turns a 1-based number into a 0-based index, moves
 * homeworkManager to that question, and then picks a target activity from homework.type or
 * studentHomework.type, the same way openHomework does. Video answers go to a vertical or
 * horizontal player depending on the file's rotation metadata.
 */
package com.zalbevia.student.activity.hw;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.VerticalVideoActivity;
import com.zalbevia.student.activity.VideoActivity;
import com.zalbevia.student.activity.book.VerticalReadActivity;
import com.zalbevia.student.adapter3.ObjectiveReportAdapter;
import com.zalbevia.student.adapter3.TeacherReportAdapter;
import com.zalbevia.student.adapter3.VoiceReportAdapter;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.response.vo.Homework;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.view.NestedGridView;
import com.zalbevia.view.NestedListView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HwReportActivity extends HwBaseActivity {

    ImageView backButton;

    View cardContainer;
    TextView questionCountText;

    View voiceContainer;
    NestedGridView voiceGridView;
    VoiceReportAdapter voiceAdapter;

    View objectiveContainer;
    NestedGridView objectiveGridView;
    ObjectiveReportAdapter objectiveAdapter;

    View teacherContainer;
    NestedListView teacherListView;
    TeacherReportAdapter teacherAdapter;

    TextView detailButton;

    /**
     * Filled by groupQuestions. A question can sit in teacherQuestions and also in the voice or
     * objective list, so one commented question in a type 8 topic appears in two sections.
     */
    private List<Question> voiceQuestions;
    private List<Question> objectiveQuestions;
    private List<Question> teacherQuestions;
    /**
     * Counts answered questions across all topics. It is the total shown on the card and the
     * source of each question's nativeIndex.
     */
    private int questionCount = 0;

    public static void launch(Context context, StudentHomework hw, Homework hwInfo) {
        context.startActivity(createStudentHomeworkIntent(context, HwReportActivity.class, hw, hwInfo));
    }

    /**
     * 播放结束的通知
     * @param event {@link com.zalbevia.student.event.ResponseHolders.PlaybackStoppedEvent}
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.PlaybackStoppedEvent event) {
        animationHelper.stopAllAnimations();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_report);
        // This must run before initViews, because initViews reads the three lists and
        // questionCount that are filled here.
        groupQuestions();
        initViews();

        // cardContainer is assigned in initViews, so the animation can only start after that
        // call.
        YoYo.with(Techniques.BounceIn).withListener(new ReportCardAnimatorListener(this)).duration(1000).playOn(cardContainer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any audio from audioPlayer when the screen leaves the foreground.
        audioPlayer.stopPlayback();
    }

    /**
     * Questions without an answer are skipped entirely, so they get no number and appear in no
     * list.
     */
    private void groupQuestions() {

        voiceQuestions = new ArrayList<>();
        objectiveQuestions = new ArrayList<>();
        teacherQuestions = new ArrayList<>();

        List<Topic> topics = homework.topics;

        // With null or empty topics, all three lists stay empty and questionCount stays 0, so the
        // card reads "共0题" and initViews hides all three sections.
        if (topics != null && topics.size() > 0) {

            for (Topic topic : topics) {

                List<Question> questions = topic.questions;

                if (questions != null && questions.size() > 0) {

                    for (Question question : questions) {

                        if (question.answer != null) {

                            // Numbering runs across topics and skips unanswered questions. If
                            // topic one holds A (answered) and B (no answer) and topic two holds C
                            // (answered), then A gets 1 and C gets 2.
                            questionCount += 1;
                            // openQuestionAt takes this 1-based value and subtracts one to get the
                            // position passed to seekToGlobalIndex.
                            question.nativeIndex = questionCount;

                            // 教师评价
                            if (question.answer.comment != null || question.answer.commentUrl != null) {
                                teacherQuestions.add(question);
                            }

                            // 类型 10 和 8 归入客观题，其余归入语音题
                            if (topic.type != 10 && topic.type != 8) {
                                voiceQuestions.add(question);
                            } else {
                                objectiveQuestions.add(question);
                            }

                        }

                    }

                }

            }

        }

    }

    private void initViews() {

        backButton = (ImageView) findViewById(R.id.back_btn);
        cardContainer = findViewById(R.id.report_card_container);
        questionCountText = (TextView) findViewById(R.id.report_question_count);

        voiceContainer = findViewById(R.id.report_voice_container);
        voiceGridView = (NestedGridView) findViewById(R.id.report_voice_grid_view);
        objectiveContainer = findViewById(R.id.report_objective_container);
        objectiveGridView = (NestedGridView) findViewById(R.id.report_objective_grid_view);
        teacherContainer = findViewById(R.id.report_teacher_container);
        teacherListView = (NestedListView) findViewById(R.id.report_teacher_list_view);
        detailButton = (TextView) findViewById(R.id.report_hw_detail_btn);

        backButton.setOnClickListener(new ReportCloseClickListener(this));

        // The text is set from the final questionCount, so groupQuestions must already have
        // finished.
        questionCountText.setText("共" + questionCount + "题");

        // 语音题列表
        if (voiceQuestions.size() == 0) {
            voiceContainer.setVisibility(View.GONE);
        } else {
            voiceContainer.setVisibility(View.VISIBLE);
            voiceAdapter = new VoiceReportAdapter(
                    this,
                    R.layout.item_report_voice,
                    voiceQuestions
            );
            voiceGridView.setAdapter(voiceAdapter);
        }
        // The listener is attached whether or not an adapter was set. When the list is empty its
        // container is GONE.
        voiceGridView.setOnItemClickListener(new ReportListItemClickListener(this));

        // 客观题列表
        if (objectiveQuestions.size() == 0) {
            objectiveContainer.setVisibility(View.GONE);
        } else {
            objectiveContainer.setVisibility(View.VISIBLE);
            objectiveAdapter = new ObjectiveReportAdapter(
                    this,
                    R.layout.item_report_objective,
                    objectiveQuestions
            );
            objectiveGridView.setAdapter(objectiveAdapter);
        }
        objectiveGridView.setOnItemClickListener(new ReportGridItemClickListener(this));

        // 老师评语列表
        if (teacherQuestions.size() == 0) {
            teacherContainer.setVisibility(View.GONE);
        } else {
            teacherContainer.setVisibility(View.VISIBLE);
            teacherAdapter = new TeacherReportAdapter(
                    this,
                    R.layout.item_report_teacher,
                    teacherQuestions
            );
            teacherListView.setAdapter(teacherAdapter);
        }
        teacherListView.setOnItemClickListener(new ReportSummaryItemClickListener(this));

        // 看详报按钮点击
        detailButton.setOnClickListener(new ReportDetailClickListener(this));

    }

    /**
     * Branches are tested in order and the first match wins. Because the type 4 video case comes
     * first, a video homework never reaches the studentHomework.type checks. If no branch matches,
     * nothing is opened.
     */
    final void openHomework() {

        // 视频
        if (homework.type == 4) {

            // 获取视频地址
            String mediaUrl = homeworkManager.getCurrentAnswerMediaPath();

            if (mediaUrl != null) {
                // getCurrentAnswerMediaPath is called a second time here instead of reusing
                // mediaUrl. The null check only guards the first value.
                openVideo(this, homeworkManager.getCurrentAnswerMediaPath(), homework.info);
            } else {
                showToast("视频不存在");
            }

        }

        else if (homework.type == 1 || studentHomework.type == 9) {
            HwContentActivity.start(this, studentHomework, homework);
        }

        else if (studentHomework.type == 10) {

            VerticalReadActivity.startStudentHomework(this, studentHomework, homework);

        }

        // 点读
        else if (homework.type == 6) {

            HwClickReadActivity.start(this, studentHomework, homework);

        }

        // 混合作业
        else if (homework.type == 11) {

            HwMixActivity.launch(this, studentHomework, homework);

        }

    }

    final void openQuestionAt(final int topicIndex) {

        // Converts the 1-based nativeIndex from groupQuestions into a 0-based global index, so
        // number 3 seeks to index 2.
        int index = topicIndex - 1;
        // The seek must come first. The video branch reads the media path at the new position, and
        // the other branches pass the same index.
        homeworkManager.seekToGlobalIndex(index);

        // 视频
        if (homework.type == 4) {

            // 获取视频地址
            String mediaUrl = homeworkManager.getCurrentAnswerMediaPath();

            if (mediaUrl != null) {
                openVideo(this, homeworkManager.getCurrentAnswerMediaPath(), homework.info);
            } else {
                showToast("视频不存在");
            }

        }

        else if (homework.type == 1 || studentHomework.type == 9) {
            HwContentActivity.start(this, studentHomework, homework, index);
        }

        else if (studentHomework.type == 10) {

            VerticalReadActivity.startAtQuestion(this, studentHomework, homework, index);

        }

        // 点读
        else if (homework.type == 6) {

            HwClickReadActivity.start(this, studentHomework, homework, index);

        }

        // 混合作业
        else if (homework.type == 11) {

            HwMixActivity.launch(this, studentHomework, homework, index);

        }

    }

    /**
     * Chooses a player from the rotation metadata. The retriever is released in finally even when
     * setDataSource throws, and that exception still reaches the caller. Exceptions from release
     * itself are ignored.
     */
    private void openVideo(Context context, String filepath, String title) {
        // 获取视频方向
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String v;
        try {
            mmr.setDataSource(filepath);
            v = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }

        if (v != null) {

            // Float.valueOf throws NumberFormatException for text that is not a number. "90" gives
            // 90.0, which opens the vertical player, while "0" or "180" opens the horizontal one.
            float degree = Float.valueOf(v);
            boolean isRotation =
                    degree == 90 || degree == 270
                            ? true : false;

            if (isRotation) {

                // 竖屏
                VerticalVideoActivity.start(context, filepath, title);

            } else {

                // 横屏
                VideoActivity.start(context, filepath, title);

            }

        }

        // 读不到方向
        else {

            // 默认横屏
            VideoActivity.start(context, filepath, title);

        }

    }

}
