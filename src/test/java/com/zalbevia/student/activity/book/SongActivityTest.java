/*
 * Drives SongActivity, opened through Readers.open from the book tab. The first test plays an
 * audio song given a 60-second length. It follows the lyrics by reading LrcView's private current
 * line through reflection, then seeks, pauses and resumes. Last, it works the playback service by
 * hand: Robolectric records the intents sent to start a service, and deliver passes each one to a
 * service built in the test. It then clicks the buttons of the notification's content view,
 * inflated into a real view. The second test plays a video song, then opens a dubbing lesson and
 * checks that its button starts practice with the homework manager set to type 4 and mode 2.
 */
package com.zalbevia.student.activity.book;

import static com.zalbevia.student.activity.book.ClickReadActivityTest.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbevia.student.AppRule;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwContentActivity;
import com.zalbevia.student.manager.HomeworkManager;
import com.zalbevia.student.service.PlaybackService;
import com.zalbevia.view.VideoView;
import com.zalbevia.view.lrcview.LrcView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 9: songs of the song books, opened from the book tab. */
@RunWith(RobolectricTestRunner.class)
public class SongActivityTest {

    @Rule
    public AppRule app = new AppRule();

    /**
     * Reads LrcView's private int field current on the song's lyric view; a rename or type change
     * of that field makes the lookup or getInt throw and the test fail.
     */
    private static int lyricLine(SongActivity song) throws Exception {
        Field current = LrcView.class.getDeclaredField("current");
        current.setAccessible(true);
        return current.getInt(song.findViewById(R.id.song_lrcview));
    }

    /**
     * Plays for the given time of the app's clock, then waits, with the clock keeping to real
     * time (frames must come for the looper to go on), for the song's ticker to move the lyrics
     * to the given line.
     */
    private static void playUntilLine(SongActivity song, long millis, int line) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        // The ticker only runs as frames come, so the wait is bounded: at most 500 rounds of 20
        // ms, about 10 s of real time and 10 s more of clock, before the final assert reports the
        // line reached.
        for (int i = 0; i < 500 && lyricLine(song) != line; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertEquals(line, lyricLine(song));
    }

    /** Delivers the next intent the app sent to the playback service to it. */
    private void deliver(ServiceController<PlaybackService> service) {
        // Takes the oldest recorded start-service intent off the queue; a null means the app sent
        // none since the last delivery.
        Intent intent = shadowOf((Application) app.context).getNextStartedService();
        assertNotNull(intent);
        // Hands the intent to the service with flags 0 and start id 1, as the system would on a
        // start request.
        service.withIntent(intent).startCommand(0, 1);
        // Runs whatever the service posted to the main looper so its effects on the player and the
        // screen show before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Job 9: the song plays with its lyrics following and its cover turning; seek, pause and
     * resume; the playback service's notification pauses, resumes and closes it.
     */
    @Test
    public void songPlaysWithLyricsSeekPauseAndNotificationControls() throws Exception {
        String songPath = HomeworkManager.getInstance(app.context).toLocalPath("media/farm_song.wav");
        // The song is 60 s long whether the player is given the path or a file Uri for it, so it
        // does not end during the test; every other media file lasts 1 s.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(
                source.equals(DataSource.toDataSource(songPath))
                        || source.equals(DataSource.toDataSource(app.context, Uri.fromFile(new File(songPath)))) ? 60000 : 1000, 0));
        // Tag row 2, slot 2, mode place 0 is the audio song; Readers.open also pauses the
        // choreographer so the turning cover moves only with the app's clock.
        SongActivity song = Readers.open(app, 2, 2, 0, SongActivity.class);
        assertEquals("farm_song.wav", playing(app));
        assertTrue(song.rotateAnimator.isRunning());
        playUntilLine(song, 4500, 1);
        assertTrue(song.coverImage.getRotation() > 0);

        // Kept so the pause below also checks the animator that ran before the seek, in case the
        // seek puts a new one in its place.
        ObjectAnimator beforeSeek = song.rotateAnimator;
        SeekBar.OnSeekBarChangeListener seek = shadowOf(song.seekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(song.seekBar);
        song.seekBar.setProgress(1000);
        seek.onStopTrackingTouch(song.seekBar);
        assertEquals(0, lyricLine(song));
        assertTrue(song.rotateAnimator.isRunning());

        // The play button toggles, so the first click pauses and the second resumes.
        song.playButton.performClick();
        assertEquals(null, playing(app));
        assertFalse(song.rotateAnimator.isRunning());
        assertFalse(beforeSeek.isRunning());
        song.playButton.performClick();
        assertEquals("farm_song.wav", playing(app));
        assertTrue(song.rotateAnimator.isRunning());

        // The song of an audio lesson starts the playback service, whose notification controls it.
        ServiceController<PlaybackService> service = Robolectric.buildService(PlaybackService.class).create();
        // The song asked for the service when it started playing; delivering that intent makes the
        // service post its notification under id 1.
        deliver(service);
        NotificationManager notifications = (NotificationManager) app.context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(1);
        // Applying the remote views into a frame gives clickable buttons whose clicks send the
        // intents that deliver then hands to the service.
        View controls = notification.contentView.apply(app.context, new FrameLayout(app.context));
        assertEquals("Old MacDonald Had a Farm", ((TextView) controls.findViewById(R.id.text_view_name)).getText().toString());
        controls.findViewById(R.id.button_play_toggle).performClick();
        deliver(service);
        assertEquals(null, playing(app));
        // The screen's play button follows the service: it is unselected while paused and selected
        // again on resume.
        assertFalse(song.playButton.isSelected());
        controls.findViewById(R.id.button_play_toggle).performClick();
        deliver(service);
        assertEquals("farm_song.wav", playing(app));
        assertTrue(song.playButton.isSelected());
        // Close stops playback and leaves the screen's button unselected, as a pause does.
        controls.findViewById(R.id.button_close).performClick();
        deliver(service);
        assertEquals(null, playing(app));
        assertFalse(song.playButton.isSelected());
    }

    /** Job 9: a video song plays in the video player; a dubbing lesson's "go dub" opens its dubbing practice. */
    @Test
    public void videoSongPlaysAndDubbingLessonGoesToDub() {
        // Every media file, the video's included, lasts 1 s.
        Readers.playAllMedia();
        SongActivity song = Readers.open(app, 2, 1, 0, SongActivity.class);
        VideoView video = song.findViewById(R.id.song_videoview);
        // Gives the video player time to prepare and start.
        app.idleFor(200);
        assertTrue(video.player.getMediaPlayer().isPlaying());
        // The go-dub button stays hidden for a song that is not a dubbing lesson.
        assertEquals(View.GONE, song.findViewById(R.id.song_dohw_btn).getVisibility());
        // The play button pauses and plays again; taps on the picture hide and show the controls.
        View play = video.findViewById(R.id.videoview_play_btn);
        play.performClick();
        app.idleFor(100);
        assertFalse(video.player.getMediaPlayer().isPlaying());
        play.performClick();
        app.idleFor(100);
        assertTrue(video.player.getMediaPlayer().isPlaying());
        View picture = video.findViewById(R.id.videoview_surfaceview);
        View controls = video.findViewById(R.id.videoview_footer);
        picture.performClick();
        // 600 ms lets the controls' hide finish before their visibility is read; the next tap
        // shows them again.
        app.idleFor(600);
        assertEquals(View.GONE, controls.getVisibility());
        picture.performClick();
        app.idleFor(600);
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Slot 0 of the same row is the dubbing lesson, opened in the same app as the video song.
        SongActivity dub = Readers.open(app, 2, 0, 0, SongActivity.class);
        TextView goDub = dub.findViewById(R.id.song_dohw_btn);
        assertEquals(View.VISIBLE, goDub.getVisibility());
        goDub.performClick();
        assertEquals(HwContentActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, HomeworkManager.getInstance().getHomework().type);
        // Checks the homework manager's homework was set to type 4 and mode 2 before the practice
        // screen starts.
        assertEquals(2, (int) HomeworkManager.getInstance().getHomework().curTypeAndMode.mode);
    }
}
