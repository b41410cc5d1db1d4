/*
 * Drives the seeded mixed homework 3 from its cover through four question kinds in a fixed order,
 * then asks the server how it was scored. Each kind sits on its own page, reached with next, so
 * the steps cannot be reordered without landing on the wrong question. questionRow, choose and
 * next are the shared moves: find the current question's row, click an option, and turn the page.
 * The submit button stays unclickable until the spoken answer, the last of the four, is in. The
 * score and stored words come back through getHwInfo.
 */
package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbevia.student.ApiCall;
import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.response.HwInfoResponse;
import com.zalbevia.student.response.vo.Question;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Mixed homework (type 11): choices, a picture choice, blanks and a spoken answer. */
@RunWith(RobolectricTestRunner.class)
public class MixedTest {

    @Rule
    public AppRule app = new AppRule();

    /** The row of the current page's first question. */
    static View questionRow(HwMixActivity screen) {
        ListView list = screen.mixFragment.getView().findViewById(R.id.hwmix_question_list);
        // The list counts its header views as children, so skipping getHeaderViewsCount of them
        // gives the first question row; with one header that is child 1.
        return list.getChildAt(list.getHeaderViewsCount());
    }

    static void choose(AdapterView<?> options, int position) {
        // performItemClick needs a row view, so a fresh one is built from the adapter rather than
        // taken from the screen; the position doubles as the item id, which HwJobs.openPractice
        // also relies on for the mode grid.
        options.performItemClick(options.getAdapter().getView(position, null, options), position, position);
    }

    static void next(AppRule app, HwMixActivity screen) {
        screen.findViewById(R.id.hwmix_next).performClick();
        // A second of idling gives the page turn time to settle before the next questionRow
        // lookup.
        app.idleFor(1000);
    }

    @Test
    public void answersEachKindCheckedOnTheDeviceAndSubmits() {
        HwJobs.openCover(app, 3).findViewById(R.id.hwcover_start_btn).performClick();
        HwMixActivity screen = app.next(HwMixActivity.class);
        app.idleFor(1000);
        View submit = screen.findViewById(R.id.header_right_text_btn);
        // Nothing is answered yet, so submitting is not offered.
        assertFalse(submit.isClickable());

        // A choice, checked when confirmed.
        choose(questionRow(screen).findViewById(R.id.hwmix_questionlist), 0);
        screen.confirmButton.performClick();
        app.idleFor(500);
        View mark = questionRow(screen).findViewById(R.id.hwmix_indicator_imageview);
        // The indicator appears only after confirming, showing the choice was checked on the
        // device.
        assertEquals(View.VISIBLE, mark.getVisibility());
        next(app, screen);

        // A picture choice after hearing the topic's audio.
        String audio = screen.homeworkManager.toLocalPath(screen.homeworkManager.getCurrentTopic()
                .topicContents.contents.get(0).audioUrl);
        // The topic audio is registered as playable before the tap, since the tap hands this path
        // to the player.
        HwJobs.playable(audio, 1000);
        screen.mixFragment.getView().findViewById(R.id.hwmix_topic_audio).performClick();
        assertEquals(audio, screen.audioPlayer.getCurrentPath());
        assertTrue(screen.audioPlayer.isPlaying());
        choose(questionRow(screen).findViewById(R.id.hwmix_questiongrid), 1);
        next(app, screen);

        // Blanks filled from the candidates, the second one wrong.
        ViewGroup candidates = questionRow(screen).findViewById(R.id.hwmix_candidate_container);
        candidates.getChildAt(1).performClick();
        // The pause spaces the two candidate taps, as tapRecord does for the record button.
        ClickReadTest.pause(app);
        candidates.getChildAt(2).performClick();
        app.idleFor(1000);
        next(app, screen);

        // A spoken answer.
        HwJobs.microphone(true);
        Question spoken = screen.homeworkManager.getCurrentQuestion();
        // The id checks that three page turns landed on the spoken question.
        assertEquals(7141, spoken.id);
        HwJobs.playable(screen.homeworkManager.getAacPath(spoken.topicId, spoken.id), 1200);
        screen.recordButton.performClick();
        // Waits in real time for 1200 ms, the length registered for the recording, before the
        // stopping tap.
        long end = System.currentTimeMillis() + 1200;
        app.idleUntil(() -> System.currentTimeMillis() > end);
        screen.recordButton.setEnabled(true);
        screen.recordButton.performClick();
        // The answer being set and recording having ended both mark the take as finished and
        // handled.
        app.idleUntil(() -> spoken.answer != null && !screen.isRecording);

        assertTrue(submit.isClickable());
        SubmitTest.submit(app, screen);
        app.idleUntil(screen::isFinishing);

        // Three of four right: the fill-the-blank is wrong.
        int id = screen.getStudentHomework().id;
        HwInfoResponse info = ApiCall.await(app, call -> new StudentApi(app.context).getHwInfo(id, id, call));
        // Three of four right gives 3/4 × 100 = 75.
        assertEquals(Integer.valueOf(75), info.studentHomework.score);
        // The third topic's stored fill words show what the two candidate taps filled in.
        assertEquals(Arrays.asList("green", "pink"), info.homework.topics.get(2).questions.get(0).answer.fillStrs);
    }
}
