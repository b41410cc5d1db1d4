package com.zalbevia.student.activity.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.Manifest;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.network.BaseException;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.manager.ExamSessionManager;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.EvalCreateResponse;
import com.zalbevia.student.response.EvalFinishResponse;
import com.zalbevia.student.response.EvalIndexResponse;
import com.zalbevia.student.response.vo.EvalQuestion;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentEvaluation;
import com.zalbevia.student.response.vo.Topic;
import com.zalbevia.view.pulllistview.PullListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The spoken-English evaluation from the home tab: its home screen, taking the test, the history
 * and a result's detail, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class EvalJobsTest {

    @Rule
    public AppRule app = new AppRule();

    @Before
    public void logIn() {
        app.openedBefore();
        app.logIn();
    }

    /** The seed's evaluation questions (stubs/server/server/seed.json): id and topic id. */
    private static final int[][] QUESTIONS = {{9011, 901}, {9012, 901}, {9021, 902}, {9031, 903}, {9041, 904}};

    /**
     * Results taken before, through the app's own API as EvalActivity sends them: each with every
     * question at the given machine score (0 to 5), created and finished; returns the last one.
     */
    private EvalCreateResponse takenBefore(double... scores) {
        StudentApi api = new StudentApi(app.context);
        EvalCreateResponse last = null;
        for (double score : scores) {
            List<EvalQuestion> answers = new ArrayList<>();
            for (int[] q : QUESTIONS) {
                EvalQuestion answer = new EvalQuestion();
                answer.questionId = q[0];
                answer.topicId = q[1];
                answer.machineScore = score;
                answers.add(answer);
            }
            EvalCreateResponse taken = ApiCall.await(app, call -> api.createEval(1, answers, call));
            ApiCall.<EvalFinishResponse>await(app, call -> api.finishEval(taken.studentEvaluation.id, call));
            last = taken;
        }
        return last;
    }

    /** Opens the tab screen and taps the evaluation entry of the home tab. */
    private EvalIndexActivity openEvalHome() {
        TabActivity tab = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The tab screen asks for its permissions first.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        View entry = tab.findViewById(R.id.header_hw_eval_container);
        app.idleUntil(() -> entry.getVisibility() == View.VISIBLE
                && ((TextView) tab.findViewById(R.id.header_hw_eval_title)).length() > 0);
        entry.performClick();
        return app.next(EvalIndexActivity.class);
    }

    /** The next screen started, which must be of the given class; it is not created. */
    private static Intent started(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void evalHomeShowsTheTestAndItsLastResultAndOpensStartHistoryAndDetail() {
        EvalCreateResponse last = takenBefore(2.5, 4);
        EvalIndexActivity home = openEvalHome();
        assertEquals("三年级英语口语测评", text(home, R.id.evalindex_title_textview));
        assertEquals("听、说、选、填四项，约 5 分钟", text(home, R.id.evalindex_desc_textview));
        assertEquals("参与人数: 2", text(home, R.id.evalindex_num_textview));
        assertEquals("你的等级：4", text(home, R.id.evalindex_level_textview));
        assertEquals("表现优秀", text(home, R.id.evalindex_suggest_textview));

        home.findViewById(R.id.evalindex_start_eval).performClick();
        assertEquals(View.VISIBLE, home.dialogContainer.getVisibility());
        assertEquals("请在安静的环境下作答", text(home, R.id.evalindex_dialog_notice));
        home.findViewById(R.id.evalindex_dialog_start).performClick();
        assertEquals(1, started(EvalActivity.class).getIntExtra("EVAL_ID", 0));

        home.findViewById(R.id.evalindex_view_history).performClick();
        assertEquals(1, started(EvalHistoryActivity.class).getIntExtra("EVAL_ID", 0));

        home.findViewById(R.id.evalindex_history_container).performClick();
        assertTrue(started(EvalHistoryDetailActivity.class).getStringExtra("STUDENT_EVALUATION")
                .contains("\"id\":" + last.studentEvaluation.id + ","));
    }

    @Test
    public void evalHomeBackLeavesOnceTheNoticeIsClosed() {
        EvalIndexActivity home = openEvalHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.evalindex_noeval_img).getVisibility());
        home.findViewById(R.id.evalindex_start_eval).performClick();
        // Back first closes the notice, then leaves the screen.
        pressBack(home);
        app.idleFor(400);
        assertFalse(home.isFinishing());
        home.findViewById(R.id.evalindex_start_eval).performClick();
        home.findViewById(R.id.evalindex_dialog_close).performClick();
        app.idleFor(400);
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void historyPagesRefreshesAndOpensAResult() {
        double[] scores = new double[11];
        java.util.Arrays.fill(scores, 3);
        takenBefore(scores);
        openEvalHome().findViewById(R.id.evalindex_view_history).performClick();
        EvalHistoryActivity history = app.next(EvalHistoryActivity.class);
        app.idleUntil(() -> history.adapter.getCount() > 0);
        assertEquals(10, history.adapter.getCount());

        // Pulling at the end of the list loads the next page; past the last it says so.
        pullUp(history.historyList);
        app.idleUntil(() -> history.adapter.getCount() == 11);
        pullUp(history.historyList);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // A new result shows first after pulling down to refresh, with the list on page 1 again.
        StudentEvaluation newest = takenBefore(5).studentEvaluation;
        history.historyList.setSelection(0);
        app.idleFor(100);
        drag(history.historyList, 10, 400);
        app.idleUntil(() -> history.adapter.getItem(0).id == newest.id);
        assertEquals(10, history.adapter.getCount());

        int row = history.historyList.getHeaderViewsCount();
        View first = history.historyList.getChildAt(row - history.historyList.getFirstVisiblePosition());
        assertEquals("你的等级：5", text(first, R.id.item_evalhistory_level_textview));
        history.historyList.performItemClick(first, row, 0);
        assertEquals(newest.id, app.next(EvalHistoryDetailActivity.class).evaluation.id);
    }

    /** Scrolls a pull list to its end and pulls its footer up, once an earlier pull has rolled back. */
    private void pullUp(PullListView list) {
        app.idleFor(1000);
        // The footers can't be selected; the last row can.
        list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
        app.idleFor(100);
        drag(list, 400, 10);
        app.idleFor(100);
    }

    /** Presses at y0, drags to y1 in small steps and lets go. */
    private static void drag(View list, int y0, int y1) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        int step = y1 > y0 ? 20 : -20;
        for (int y = y0 + step; step > 0 ? y <= y1 : y >= y1; y += step) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y1, 0));
    }

    @Test
    public void resultDetailShowsItsReportAndSharesIt() {
        int id = takenBefore(4).studentEvaluation.id;
        openEvalHome().findViewById(R.id.evalindex_history_container).performClick();
        EvalHistoryDetailActivity detail = app.next(EvalHistoryDetailActivity.class);
        String page = "http://127.0.0.1:" + app.server.port() + "/page/eval/" + id;
        assertEquals(page, shadowOf((WebView) detail.findViewById(R.id.evahistory_detail_webview)).getLastLoadedUrl());

        // Each button shares the page the backend's share info names, to the place it names.
        List<BaseReq> sent = WXAPIFactory.SENT_REQUESTS;
        sent.clear();
        detail.findViewById(R.id.evahistory_sharetimeline_container).performClick();
        app.idleUntil(() -> sent.size() == 1);
        detail.findViewById(R.id.evahistory_sharefriends_container).performClick();
        app.idleUntil(() -> sent.size() == 2);
        SendMessageToWX.Req timeline = (SendMessageToWX.Req) sent.get(0);
        SendMessageToWX.Req friends = (SendMessageToWX.Req) sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        for (SendMessageToWX.Req req : new SendMessageToWX.Req[] {timeline, friends}) {
            assertEquals(page, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("张小明的口语测评得了 80 分", req.message.title);
        }
        assertEquals("三年级英语口语测评", friends.message.description);
    }

    /** Opens the test from the evaluation home, as its notice panel's start button does. */
    private EvalActivity openTest() {
        EvalIndexActivity home = openEvalHome();
        home.findViewById(R.id.evalindex_start_eval).performClick();
        home.findViewById(R.id.evalindex_dialog_start).performClick();
        return app.next(EvalActivity.class);
    }

    /** Lets Robolectric's media player play the file at path for the given time. */
    private static void playable(String path, int millis) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(millis, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Uri.fromFile(new File(path)).toString()), info);
    }

    /** Media of the seed's evaluation, as the test downloads them. */
    private static void mediaPlayable() {
        for (String name : new String[] {"q9011.wav", "q9012.wav", "say_dog.wav"}) {
            playable(AppConfig.getEvalDir() + name, 500);
        }
    }

    @Test
    public void takeTheTestBatchByBatchToItsResult() {
        mediaPlayable();
        EvalActivity test = openTest();
        app.idleUntil(() -> test.findViewById(R.id.hwmix_scroll).getVisibility() == View.VISIBLE);
        assertEquals("How are you?", text(test, R.id.eval_question_title));
        // The question's audio plays first; the countdown starts when it ends.
        assertTrue(test.evalRunning);
        app.idleFor(600);
        assertFalse(test.evalRunning);
        assertNotNull(test.timer);

        speak(test, 1500);
        assertTrue(test.confirmButton.isSelected());
        double first = test.evalManager.getCurrentQuestion().answer.machineScore;
        assertTrue("scored " + first, first > 3);
        tap(test.confirmButton);

        assertEquals("I am fine, thank you.", text(test, R.id.eval_question_title));
        app.idleFor(600);
        speak(test, 2500);
        double second = test.evalManager.getCurrentQuestion().answer.machineScore;
        tap(test.confirmButton);

        // The backend chooses the next batch from the answers sent: the choice questions.
        app.idleUntil(() -> test.findViewById(R.id.hwmix_scroll).getVisibility() == View.VISIBLE
                && test.evalManager.getCurrentQuestion().id == 9021);
        assertEquals("How many legs does a cat have?", text(test, R.id.eval_topic_title));
        ListView list = test.findViewById(R.id.eval_questionlist);
        list.performItemClick(null, 1, 1);
        tap(test.confirmButton);

        // A picture choice after the topic's audio.
        assertEquals("Which one is a dog?", text(test, R.id.eval_question_title));
        assertTrue(test.evalRunning);
        app.idleFor(600);
        GridView grid = test.findViewById(R.id.eval_questiongrid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        tap(test.confirmButton);

        // Fill the blanks ("I have a _ _.") from the candidates (apple, red, blue): a word put in
        // the wrong blank goes back when the blank is tapped; then red, then apple.
        app.idleUntil(() -> test.findViewById(R.id.hwmix_scroll).getVisibility() == View.VISIBLE
                && test.evalManager.getCurrentQuestion().id == 9041);
        tap(test.questionFlowLayout.getChildAt(0));
        app.idleFor(300);
        tap(((ViewGroup) test.blankFlowLayout.getChildAt(1)).getChildAt(0));
        app.idleFor(300);
        tap(test.questionFlowLayout.getChildAt(1));
        app.idleFor(300);
        assertFalse(test.confirmButton.isSelected());
        tap(test.questionFlowLayout.getChildAt(0));
        app.idleFor(300);
        assertTrue(test.confirmButton.isSelected());
        tap(test.confirmButton);

        // No batch is left: the answers are uploaded, the evaluation finished and its result shown.
        app.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("提交评测成功", ShadowToast.getTextOfLatestToast());
        // The tab screen is started first, under the result's page (the latest start is taken first).
        EvalHistoryDetailActivity detail = app.next(EvalHistoryDetailActivity.class);
        started(TabActivity.class);
        StudentEvaluation result = lastResult();
        assertEquals(detail.evaluation.id, result.id);
        assertEquals(2, result.status);
        assertEquals(Math.round((first + second + 5 + 5 + 5) / 5 * 20), (long) result.score);
    }

    @Test
    public void leavingTheTestAsksFirst() {
        mediaPlayable();
        EvalActivity test = openTest();
        app.idleUntil(() -> test.findViewById(R.id.hwmix_scroll).getVisibility() == View.VISIBLE);

        pressBack(test);
        assertEquals("确定要退出等级测试吗？", text(latestDialog(), R.id.dialog_confirmcancel_title));
        latestDialog().findViewById(R.id.dialog_confirmcancel_cancel).performClick();
        assertFalse(test.isFinishing());

        test.findViewById(R.id.eval_close_btn).performClick();
        assertEquals("确定要放弃测评？", text(latestDialog(), R.id.dialog_confirmcancel_title));
        latestDialog().findViewById(R.id.dialog_confirmcancel_confirm).performClick();
        assertTrue(test.isFinishing());
    }

    /**
     * A batch whose later topic has no questions: the first topic's questions are still taken in
     * turn, the batch's media prefetch finishes, and the next batch's questions are found.
     */
    @Test
    public void aTopicWithoutQuestionsLeavesTheOthersToRun() {
        Topic read = new Topic();
        read.questions = new ArrayList<>(Arrays.asList(new Question(), new Question()));
        ExamSessionManager session = ExamSessionManager.getInstance(app.context);
        session.clear();
        session.setTopics(new ArrayList<>(Arrays.asList(read, new Topic())));
        assertFalse(session.isLastQuestion());
        session.moveToNextQuestion();
        assertTrue(session.isLastQuestion());

        boolean[] done = new boolean[1];
        session.prefetchMedia(new StudentApi(app.context), false, new HomeworkManager.LoadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onComplete(boolean allOk, List<BaseException> errors) {
                done[0] = allOk;
            }
        });
        app.idleUntil(() -> done[0]);

        Topic next = new Topic();
        Question question = new Question();
        question.id = 7;
        next.questions = new ArrayList<>(Arrays.asList(question));
        session.setTopics(new ArrayList<>(Arrays.asList(next)));
        assertEquals(question, session.findQuestionById(7));
    }

    @Test
    public void whenTimeRunsOutTheQuestionIsSubmittedAsItStands() {
        mediaPlayable();
        EvalActivity test = openTest();
        app.idleUntil(() -> test.findViewById(R.id.hwmix_scroll).getVisibility() == View.VISIBLE);
        app.idleFor(600);
        // Unanswered: it scores 0 and the next question follows (10 s on the app's own timer).
        app.idleUntil(() -> test.evalManager.getCurrentQuestion().id == 9012);
        assertEquals(0, test.evalQuestions.get(0).machineScore, 0);

        // Still speaking: the recording is scored and submitted, and the next batch is asked for.
        app.idleFor(600);
        String answer = test.getAnswerFilePath();
        playable(answer, 9000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new Voice());
        tap(test.recordButton);
        app.idleUntil(() -> test.evalQuestions.size() == 2);
        assertTrue(new File(answer).exists());
        assertTrue(test.evalQuestions.get(1).machineScore > 0);
        app.idleUntil(() -> test.evalManager.getCurrentQuestion().id == 9021);
    }

    private static View latestDialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The student's last result as the evaluation home has it from the backend. */
    private StudentEvaluation lastResult() {
        StudentEvaluation last = ApiCall.<EvalIndexResponse>await(app,
                call -> new StudentApi(app.context).getEvalHome(call)).lastStudentEvaluation;
        assertNotNull("no last result", last);
        return last;
    }

    /**
     * Answers the current question by speaking: taps record, lets the microphone hear a voice
     * while the app's clock runs the given time, taps again and waits for the speech scorer's
     * result. The answer file the result is transcoded to plays for that time.
     */
    private void speak(EvalActivity test, int millis) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new Voice());
        String answer = test.getAnswerFilePath();
        playable(answer, millis);
        tap(test.recordButton);
        app.idleUntil(() -> test.recording);
        app.idleFor(millis);
        tap(test.recordButton);
        app.idleUntil(() -> new File(answer).exists() && !test.recording);
    }

    /** A click as the student makes it: the app takes no second tap within half a second. */
    private void tap(View view) {
        long end = System.currentTimeMillis() + 550;
        app.idleUntil(() -> System.currentTimeMillis() > end);
        assertTrue(view.performClick());
    }

    /** A voice at the microphone: a 220 Hz tone at about -21 dBFS, 16 kHz 16-bit mono. */
    static class Voice implements ShadowAudioRecord.AudioRecordSource {
        private long sample;

        @Override
        public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
            for (int k = 0; k + 1 < size; k += 2, sample++) {
                short v = (short) (3000 * Math.sin(2 * Math.PI * 220 * sample / 16000));
                data[offset + k] = (byte) v;
                data[offset + k + 1] = (byte) (v >> 8);
            }
            return size;
        }
    }

    private static void pressBack(android.app.Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
