/*
 * Checks the homework cover against a local backend: what it shows for unfinished and marked
 * homework, which screen its start button opens per homework type, WeChat sharing and credit,
 * sending a finished exercise to a teacher, the report of a marked mixed homework and the retry
 * hint without network. Before each test the app is marked as opened before, logged in and given
 * every permission, and every media source reports 1000 ms. Helpers build state with StudentApi
 * calls awaited through ApiCall.await; row finds the student's copy, open builds the cover from it
 * as the homework list does, and shown waits until it has loaded.
 */
package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.Permissions;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.TabActivity;
import com.zalbevia.student.activity.TeacherListActivity;
import com.zalbevia.student.activity.VideoActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevia.student.activity.book.VerticalReadActivity;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.CreditResponse;
import com.zalbevia.student.response.EntityCreateResponse;
import com.zalbevia.student.response.StudentHwResponse;
import com.zalbevia.student.response.vo.Answer;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.ruibaoeng.wxapi.WXEntryActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The cover of a homework: what it shows and where its start button leads. */
@RunWith(RobolectricTestRunner.class)
public class HwCoverTest {

    /**
     * Holds the context, the test backend server, login and the idle helpers used throughout.
     */
    @Rule
    public AppRule app = new AppRule();

    @Before
    public void logIn() {
        // The setup order here holds for every test: first run marked as done, then login, then
        // permissions.
        app.openedBefore();
        app.logIn();
        Permissions.grantAll();
        // Every audio file plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The next screen started, by class name. */
    private static String started() {
        // getNextStartedActivity removes the oldest started intent, so each call checks the next
        // screen in launch order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    private static String text(HwCoverActivity cover, int id) {
        // The cast assumes the view with that id is a TextView.
        return ((TextView) cover.findViewById(id)).getText().toString();
    }

    /** Waits for the cover's homework and media, shown when the scroll view appears. */
    private HwCoverActivity shown(HwCoverActivity cover) {
        // The scroll view turns visible only once the homework and its media have loaded.
        app.idleUntil(() -> cover.findViewById(R.id.hwcover_scroll).getVisibility() == View.VISIBLE);
        return cover;
    }

    /** The student's copy of a homework, as the homework list shows it. */
    private StudentHomework row(int homeworkId) {
        StudentApi api = new StudentApi(app.context);
        // Only the first page of up to 30 rows of each list is searched.
        StudentHwResponse unfinished = ApiCall.await(app, call -> api.getUnfinishedHw(1, 30, call));
        StudentHwResponse finished = ApiCall.await(app, call -> api.getFinishedHw(1, 30, call));
        // The finished rows are appended to the unfinished ones and the first row whose homeworkId
        // matches wins; a homework on neither page fails the test.
        unfinished.homeworkList.addAll(finished.homeworkList);
        for (StudentHomework row : unfinished.homeworkList) {
            if (row.homeworkId == homeworkId) {
                return row;
            }
        }
        throw new AssertionError("no homework " + homeworkId);
    }

    /** The cover of a row, opened as the homework list opens it. */
    private static HwCoverActivity open(StudentHomework row) {
        // The intent carries the whole row; setup runs create, start and resume before the cover
        // is returned.
        Intent intent = HwBaseActivity.createStudentIntent(RuntimeEnvironment.getApplication(), HwCoverActivity.class, row);
        return Robolectric.buildActivity(HwCoverActivity.class, intent).setup().get();
    }

    /** The cover of the student's copy of a homework, once shown. */
    HwCoverActivity cover(int homeworkId) {
        return shown(open(row(homeworkId)));
    }

    @Test
    public void unfinishedHomeworkShowsTheTeachersWordsAndStarts() {
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The recent homework list fills asynchronously; its adapter is set once the server has
        // answered.
        app.idleUntil(() -> ((ListView) tabs.findViewById(R.id.header_hwinfo_homework_list)).getAdapter() != null);
        ListView recent = tabs.findViewById(R.id.header_hwinfo_homework_list);
        int fox = -1;
        // The index of the row titled for the fox homework is kept; with duplicate titles the last
        // one wins.
        for (int k = 0; k < recent.getAdapter().getCount(); k++) {
            if ("Little Fox 看图说话".equals(((StudentHomework) recent.getAdapter().getItem(k)).title)) {
                fox = k;
            }
        }
        // Clicking the row is how the list opens the cover, so the cover is taken from app.next
        // rather than built here.
        recent.performItemClick(null, fox, fox);
        HwCoverActivity cover = shown(app.next(HwCoverActivity.class));

        assertEquals("听读作业", text(cover, R.id.header_title));
        assertEquals("Little Fox 看图说话", text(cover, R.id.hwcover_info_titletext));
        assertEquals("Amy: 看图跟读两句话", text(cover, R.id.hwcover_teacher_name));
        // The 1000 ms reported for every source in setup is shown as one second.
        assertEquals("1.0 s", text(cover, R.id.hwcover_audio_length));
        // Its media were downloaded: the description audio and the question audio.
        for (String name : new String[] {"desc_fox.wav", "q1111.wav", "q1112.wav", "fox_page1.png"}) {
            // Each file must exist with content under the local path the manager maps "media/"
            // names to.
            assertTrue(name, new File(cover.homeworkManager.toLocalPath("media/" + name)).length() > 0);
        }
        // No progress dialog remains once loading is over.
        assertEquals(null, cover.progressDialog);

        cover.findViewById(R.id.hwcover_audio_container).performClick();
        // Tapping the audio row plays it through the shared MediaManager.
        assertTrue(MediaManager.getInstance(cover).isPlaying());

        // Lily finished it with 90.
        assertEquals(1, cover.rankAdapter.getCount());
        assertEquals("李小红", cover.rankAdapter.getItem(0).name);

        assertEquals("开始作业", text(cover, R.id.hwcover_start_btn));
        cover.findViewById(R.id.hwcover_start_btn).performClick();
        assertEquals(HwContentActivity.class.getName(), started());
    }

    @Test
    public void markedHomeworkShowsScoreCreditRankingAndPlaysTheVideo() {
        // Homework 4 is the marked one in the seeded data.
        HwCoverActivity cover = cover(4);
        assertEquals("视频配音", text(cover, R.id.header_title));
        assertEquals("88", text(cover, R.id.hwcover_score_text));
        RatingBar stars = cover.findViewById(R.id.hwcover_score_rating);
        assertEquals(5, stars.getNumStars());
        assertEquals(4.5f, stars.getRating(), 0.01f); // 88 / 20 = 4.4, in half stars
        assertEquals(View.GONE, cover.findViewById(R.id.hwcover_good_img).getVisibility());
        assertEquals("Amy: 配音很有感情，继续加油！", text(cover, R.id.hwcover_teacher_name));
        assertEquals("本次作业获得 10 积分", text(cover, R.id.hwcover_credit_text));
        // The share-to-teacher row stays hidden for class homework; the exercise test below uses
        // it.
        assertEquals(View.GONE, cover.findViewById(R.id.hwcover_shareteacher_container).getVisibility());
        // Lily 95, Tony 88, Jack 72.
        assertEquals(3, cover.rankAdapter.getCount());
        assertEquals("张小明", cover.rankAdapter.getItem(1).name);
        // nativeRankOrder is 1-based, so index 1 holds second place.
        assertEquals(2, cover.rankAdapter.getItem(1).nativeRankOrder);

        // For marked homework the start button opens the video screen instead of the homework
        // screen.
        assertEquals("查看作业", text(cover, R.id.hwcover_start_btn));
        cover.findViewById(R.id.hwcover_start_btn).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
    }

    @Test
    public void startOpensTheScreenOfTheHomeworksType() {
        // Three more homework are published on the test server; their returned ids join the seeded
        // ids 1, 2, 3 and 5 in the table.
        int recordVideo = app.server.publishHomework(1, "My School 录像", 51, 3);
        int reciteVideo = app.server.publishHomework(1, "My School 背诵录像", 51, 5);
        int verticalRead = app.server.publishHomework(1, "The Big Carrot 竖版", 61, 10);
        Object[][] cases = {{1, HwContentActivity.class}, {2, HwClickReadActivity.class},
            {3, HwMixActivity.class}, {recordVideo, HwRecordVideoActivity.class},
            {reciteVideo, HwRecordVideoActivity.class}, {verticalRead, VerticalReadActivity.class},
            {5, HwReportActivity.class}};
        for (Object[] c : cases) {
            // A fresh cover is opened per case, so each click starts exactly one screen for
            // started to read.
            HwCoverActivity cover = cover((Integer) c[0]);
            cover.findViewById(R.id.hwcover_start_btn).performClick();
            // The message names the homework so a failure shows which case broke.
            assertEquals("homework " + c[0], ((Class<?>) c[1]).getName(), started());
        }
    }

    /** WeChat answers the share it was sent by opening the app's entry screen. */
    private void weChatAnswers(int errCode) {
        // A BaseResp with the given code is written into extras and the entry screen is launched
        // with them, as WeChat itself would do.
        BaseResp resp = new BaseResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app.context, WXEntryActivity.class).putExtras(extras)).setup();
    }

    @Test
    public void aConfirmedShareOfAFinishedHomeworkEarnsCredit() {
        // Cleared so the counts of sent requests below start from zero.
        WXAPIFactory.SENT_REQUESTS.clear();
        HwCoverActivity cover = cover(4);
        cover.findViewById(R.id.hwcover_sharetimeline_container).performClick();
        app.idleUntil(() -> WXAPIFactory.SENT_REQUESTS.size() == 1);
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("张小明完成了《Peppa Pig 影视配音》", req.message.title);
        // The shared link ends with the student copy's id, not the homework id.
        assertTrue(req.message.mediaObject.webpageUrl
                .endsWith("page/hw/" + cover.getStudentHomework().id));

        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // String.valueOf keeps the check working while no toast has been shown yet.
        app.idleUntil(() -> "+5积分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // A share to friends: the backend gives credit for the first share only.
        cover.findViewById(R.id.hwcover_sharefriends_container).performClick();
        app.idleUntil(() -> WXAPIFactory.SENT_REQUESTS.size() == 2);
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.SENT_REQUESTS.get(1)).scene);
        // A second successful share only reports success, with no credit toast.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        app.idleUntil(() -> "分享成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aCancelledShareEarnsNothing() {
        HwCoverActivity cover = cover(4);
        cover.findViewById(R.id.hwcover_sharefriends_container).performClick();
        // -2 is passed as the error code in place of the success code.
        weChatAnswers(-2);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        app.idleFor(1000);
        // After a second the failure toast is still the latest, so no later credit toast replaced
        // it.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    /** A read-aloud exercise on Little Fox, answered and saved as the practice screen does. */
    private int finishedExercise() {
        StudentApi api = new StudentApi(app.context);
        // The exercise covers questions 1111 and 1112 under topic 111; its new id is returned.
        int id = ApiCall.<EntityCreateResponse>await(app, call -> api.createExercise(1, 1,
                Arrays.asList(1111, 1112), Arrays.asList(111), call)).id;
        Question question = new Question();
        question.type = Question.TYPE_AUDIO;
        question.answer = new Answer();
        question.answer.machineScore = 4.0;
        // One Question object carrying an audio answer with machine score 4.0 is uploaded for both
        // questions.
        for (int questionId : new int[] {1111, 1112}) {
            ApiCall.<EntityCreateResponse>await(app,
                    call -> api.uploadHwAnswer(id, null, 111, questionId, 1000, null, null, question, call));
        }
        // Completing the exercise turns it into a finished work the cover can send to a teacher.
        ApiCall.<CreditResponse>await(app, call -> api.completeHw(id, null, call));
        return id;
    }

    @Test
    public void aFinishedExerciseIsSentToTheChosenTeacher() {
        int id = finishedExercise();
        // Only the id is set; the cover loads the rest from the server.
        StudentHomework exercise = new StudentHomework();
        exercise.id = id;
        HwCoverActivity cover = shown(open(exercise));
        assertEquals("查看作品", text(cover, R.id.hwcover_start_btn));
        cover.findViewById(R.id.hwcover_shareteacher_container).performClick();

        TeacherListActivity teachers = app.next(TeacherListActivity.class);
        app.idleUntil(() -> teachers.teachers != null);
        teachers.findViewById(R.id.header_right_text_btn).performClick();
        // Confirming with nothing selected only toasts and keeps the list open.
        assertEquals("请选择老师", ShadowToast.getTextOfLatestToast());
        ListView list = teachers.findViewById(R.id.teacherlist_list);
        list.performItemClick(null, 1, 1);
        teachers.findViewById(R.id.header_right_text_btn).performClick();
        app.idleUntil(teachers::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server records the teacher at the clicked position 1 as the one the exercise went
        // to.
        assertEquals(teachers.teachers.get(1).id, (int) app.server.exerciseTeacher(id));
    }

    /** The answer to one question, as the homework screen sends it. */
    private void answer(int studentHwId, int topicId, int questionId, int type, Answer answer) {
        Question question = new Question();
        // Question.type is a byte, so the int type is cast; 7 is passed for the blanks question
        // below.
        question.type = (byte) type;
        question.answer = answer;
        ApiCall.<EntityCreateResponse>await(app, call -> new StudentApi(app.context)
                .uploadHwAnswer(studentHwId, null, topicId, questionId, 1000, null, null, question, call));
    }

    private static int scantron(HwReportActivity report, int position) {
        // The cell is built fresh with no view to reuse, and the check image shows the drawable
        // resource it was made from.
        View item = report.objectiveAdapter.getView(position, null, report.objectiveGridView);
        ImageView check = item.findViewById(R.id.item_objective_check_img);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theReportOfAMarkedHomeworkOpensAQuestion() {
        // The mixed homework is answered and handed in, and the teacher comments on the spoken answer.
        int id = row(3).id;
        Answer choiceA = new Answer();
        choiceA.selectionIdList = Arrays.asList("a");
        answer(id, 711, 7111, Question.TYPE_SELECTION, choiceA);
        Answer choiceB = new Answer();
        choiceB.selectionIdList = Arrays.asList("b");
        answer(id, 712, 7121, Question.TYPE_SELECTION, choiceB);
        Answer blanks = new Answer();
        blanks.fillStrs = Arrays.asList("green", "pink");
        answer(id, 713, 7131, 7, blanks);
        Answer spoken = new Answer();
        spoken.machineScore = 4.0;
        answer(id, 714, 7141, Question.TYPE_AUDIO, spoken);
        ApiCall.<CreditResponse>await(app, call -> new StudentApi(app.context).completeHw(id, null, call));
        // The comment is added after completion, on the spoken answer 7141.
        app.server.commentAnswer(id, 7141, "red 读得很清楚");

        cover(3).findViewById(R.id.hwcover_start_btn).performClick();
        HwReportActivity report = app.next(HwReportActivity.class);
        assertEquals("共4题", ((TextView) report.findViewById(R.id.report_question_count)).getText().toString());
        // The four questions split into one voice answer and three objective ones; only the spoken
        // one carries a teacher comment.
        assertEquals(1, report.voiceAdapter.getCount());
        assertEquals(3, report.objectiveAdapter.getCount());
        assertEquals(1, report.teacherAdapter.getCount());
        assertEquals("red 读得很清楚", report.teacherAdapter.getItem(0).answer.comment);

        // The first choice is right, the blanks are not all right.
        assertEquals(R.drawable.btn_scantron_r, scantron(report, 0));
        assertEquals(R.drawable.btn_scantron_f, scantron(report, 2));

        // The fill-the-blank question, third of the homework, opens the mixed screen there.
        report.objectiveGridView.performItemClick(null, 2, 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HwMixActivity.class.getName(), intent.getComponent().getClassName());
        // The report passes the grid position as the question index of the mixed screen.
        assertEquals(2, intent.getIntExtra("INTENT_QUESTION_INDEX", -1));
    }

    @Test
    public void withoutTheNetworkTheCoverOffersARetry() throws Exception {
        // The row is fetched while the server still runs; the port is kept so a new server can
        // take its place.
        StudentHomework row = row(1);
        int port = app.server.port();
        app.server.stop();
        HwCoverActivity cover = open(row);
        View hint = cover.findViewById(R.id.hintview);
        // Without the server the cover shows its hint and leaves the scroll view hidden.
        app.idleUntil(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cover.findViewById(R.id.hwcover_scroll).getVisibility());

        // The network is back; the new server knows no earlier token, so the student logs in again.
        app.server = new BackendServer(port);
        app.logIn();
        // Tapping the hint retries the load, which succeeds against the new server.
        hint.performClick();
        shown(cover);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals("Little Fox 看图说话", text(cover, R.id.hwcover_info_titletext));
    }
}
