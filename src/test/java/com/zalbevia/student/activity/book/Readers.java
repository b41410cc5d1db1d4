package com.zalbevia.student.activity.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zalbevia.student.AppRule;

import java.time.Duration;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Opening a book's lesson in a reader from the book tab, as the readers' tests all start. */
final class Readers {

    private Readers() {
    }

    /** Every media file plays for one second. */
    static void playAllMedia() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Runs the main looper for the given time, drawing the screen every frame as a display would;
     * a pager's smooth scroll moves and settles only as it is drawn.
     */
    static void frames(Activity screen, long millis) {
        View root = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /**
     * Opens the book in the given slot of the given tag's row on the book tab, then its first
     * lesson (or topic) in the mode at the given place, and the reader that starts.
     */
    static <T extends Activity> T open(AppRule app, int tagPosition, int slot, int mode, Class<T> reader) {
        // Frames come only as the clock moves: an endless animation (the song's turning cover)
        // then turns with the app's clock instead of running through at once.
        ShadowChoreographer.setPaused(true);
        BookDetailActivity book = BookDetailActivityTest.openBook(app, tagPosition, slot);
        BookDetailActivityTest.openLesson(app, book, 0, mode);
        return app.next(reader);
    }
}
