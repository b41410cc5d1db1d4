/*
 * Checks which line LrcView marks as current as the play position is sought forward and back
 * through three timed lines.
 */
package com.zalbevia.view.lrcview;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LrcViewTest {

    @Test
    public void seekHighlightsTheLineBeingSung() {
        LrcView view = new LrcView(RuntimeEnvironment.getApplication());
        view.setLrc(Arrays.asList(new LrcLine(1000, "Twinkle, twinkle", "一闪一闪"),
                new LrcLine(3000, "little star", "小星星"),
                new LrcLine(6000, "How I wonder", "我多想知道")));

        // 500 ms comes before the first line's 1000 ms start, so current is -1.
        view.seekTo(500);
        assertEquals(-1, view.current);
        // A line counts from its own start time: 3000 is exactly the second line's start.
        view.seekTo(3000);
        assertEquals(1, view.current);
        view.seekTo(9000);
        assertEquals(2, view.current);
        // Seeking back moves the highlight back.
        view.seekTo(1500);
        assertEquals(0, view.current);
    }
}
