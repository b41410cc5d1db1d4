/*
 * Checks DateFormatter's static helpers: playback times as minutes and seconds, dates as the local
 * day, the weekday numbering and Chinese names of a check-in calendar, cache sizes in the largest
 * whole unit, and a file copy that returns a success flag.
 */
package com.zalbevia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DateFormatterTest {

    /**
     * Gives each test a fresh folder, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playbackTimesShowMinutesAndSeconds() {
        // Milliseconds are truncated to whole seconds: 999 gives 0 s, and 83500 gives 83 s, which
        // is 1 min 23 s.
        assertEquals("00:00", DateFormatter.formatTime(999));
        assertEquals("01:23", DateFormatter.formatTime(83500));
        // 3723000 ms is 3723 s, shown as 62 minutes and 3 seconds, so there is no hour field and
        // minutes can pass 59.
        assertEquals("62:03", DateFormatter.formatTime(3723000));
    }

    @Test
    public void datesShowTheLocalDay() {
        // GregorianCalendar months count from zero, so 2 is March; 23:59 is a minute before local
        // midnight.
        long time = new GregorianCalendar(2017, 2, 8, 23, 59).getTimeInMillis();
        assertEquals("2017-03-08", DateFormatter.formatDate(time));
    }

    @Test
    public void checkInCalendarPlacesDaysInSundayFirstWeeks() {
        // 2017-03-01 was a Wednesday, 2017-03-05 a Sunday and 2017-03-04 a Saturday.
        assertEquals(3, DateFormatter.getDayOfWeek(2017, 3, 1));
        // getDayOfWeek takes a one-based month and numbers Sunday 0 to Saturday 6.
        assertEquals(0, DateFormatter.getDayOfWeek(2017, 3, 5));
        assertEquals(6, DateFormatter.getDayOfWeek(2017, 3, 4));
        assertEquals("日", DateFormatter.getWeekdayName(0));
        assertEquals("六", DateFormatter.getWeekdayName(6));
        assertEquals("三", DateFormatter.formatMonth(3));
        assertEquals("十", DateFormatter.formatMonth(10));
        assertEquals("十二", DateFormatter.formatMonth(12));
    }

    @Test
    public void cacheSizeUsesTheLargestWholeUnit() {
        // Below 1024 the size stays in bytes with no decimal; 1536 / 1024 gives 1.5 KB.
        assertEquals("500B", DateFormatter.formatSize(500));
        assertEquals("1.5KB", DateFormatter.formatSize(1536));
        assertEquals("5.0MB", DateFormatter.formatSize(5L * 1024 * 1024));
    }

    @Test
    public void copyFileCopiesAndReportsAMissingSource() throws Exception {
        File from = folder.newFile("answer.aac.tmp.aac");
        Files.write(from.toPath(), new byte[]{1, 2, 3});
        File to = new File(folder.getRoot(), "answer.aac");

        assertTrue(DateFormatter.copyFile(from.getPath(), to.getPath()));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(to.toPath()));
        // A missing source gives false rather than an exception.
        assertFalse(DateFormatter.copyFile(new File(folder.getRoot(), "none").getPath(), to.getPath()));
    }
}
