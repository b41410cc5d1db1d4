/*
 * Checks that CircleProgressBar shows its progress as a percentage until a text pattern is set,
 * and then shows that text instead.
 */
package com.zalbevia.view.circleProgressBar;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

    @Test
    public void textShowsThePercentageOrTheGivenText() {
        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication());
        bar.setProgress(40);
        assertEquals("40%", bar.getProgressText());

        // The evaluation countdown puts the seconds left in place of the percentage.
        bar.setProgressTextFormatPattern("5");
        // With the pattern "5" set, progress 83 shows "5" rather than "83%".
        bar.setProgress(83);
        assertEquals("5", bar.getProgressText());
    }
}
