package com.zalbevia.student.activity.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.VideoActivity;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.response.vo.Question;
import com.zalbevia.student.response.vo.Topic;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Video dubbing (type 4): a line recorded over the video, merged by ffmpeg, then submitted. */
@RunWith(RobolectricTestRunner.class)
public class DubbingTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void dubsTheLinePreviewsTheMergedVideoAndSubmitsIt() {
        HwCoverActivity cover = HwJobs.openCover(app, HwJobs.LUCY, 7);
        Topic topic = cover.homeworkManager.getTopic(0);
        Question line = topic.questions.get(0);
        String clip = cover.homeworkManager.toLocalPath(topic.mediaUrl);
        String dubbed = cover.homeworkManager.getMp4Path(topic, line);
        String recording = cover.homeworkManager.getAacPath(topic, line);
        HwJobs.playable(clip, 2000);
        HwJobs.playable(dubbed, 2000);
        HwJobs.playable(recording, 1500);
        cover.findViewById(R.id.hwcover_start_btn).performClick();
        HwContentActivity screen = app.next(HwContentActivity.class);
        app.idleFor(500);

        // The line is recorded over the video; its countdown stops the recording.
        HwJobs.microphone(true);
        screen.recordButton.performClick();
        app.idleUntil(() -> screen.homeworkManager.getCurrentQuestion().answer != null && !screen.isRecording);
        assertTrue(new File(recording).exists());

        // Preview: the merged video plays in the video screen, which submits it.
        screen.findViewById(R.id.header_right_btn).performClick();
        app.idleUntil(() -> !screen.isCommitting);
        assertEquals("配音视频合成完毕", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dubbed).length() > 0);
        VideoActivity video = app.next(VideoActivity.class);
        assertEquals(dubbed, video.getIntent().getStringExtra("INTENT_VIDEO_PATH"));
        video.findViewById(R.id.header_right_text_btn).performClick();
        app.idleUntil(video::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("作业提交成功"));
    }

    @Test
    public void practisesABookClipAndSavesTheDubbingAsAWork() {
        app.logIn(HwJobs.LUCY);
        HwJobs.openPractice(app, 2);
        // Playable before the screen starts: its first refresh may play the clip while it is set
        // up, as the frames of its first layouts move the clock.
        HomeworkManager lesson = HomeworkManager.getInstance(app.context);
        Topic topic = lesson.getTopic(0);
        HwJobs.playable(lesson.toLocalPath(topic.mediaUrl), 2000);
        HwJobs.playable(lesson.getAacPath(topic, topic.questions.get(0)), 1500);
        HwJobs.playable(lesson.getMp4Path(topic, topic.questions.get(0)), 2000);
        HwContentActivity screen = app.next(HwContentActivity.class);
        app.idleFor(500);
        HwJobs.microphone(true);
        screen.recordButton.performClick();
        app.idleUntil(() -> screen.homeworkManager.getCurrentQuestion().answer != null && !screen.isRecording);

        screen.findViewById(R.id.header_right_btn).performClick();
        app.idleUntil(() -> !screen.isCommitting);
        assertEquals("配音视频合成完毕", ShadowToast.getTextOfLatestToast());
        // Not homework of the class: the video screen saves it as a work of the student's own.
        VideoActivity video = app.next(VideoActivity.class);
        TextView save = video.findViewById(R.id.header_right_text_btn);
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(" 保存 ", save.getText().toString());
        save.performClick();
        app.idleUntil(video::isFinishing);
        assertEquals("作品保存成功", ShadowToast.getTextOfLatestToast());
    }
}
