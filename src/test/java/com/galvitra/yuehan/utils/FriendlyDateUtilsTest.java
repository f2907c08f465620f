/*
 * Builds timestamps a known span before now, writes them as text in FriendlyDateUtils.DATE_FORMAT,
 * and checks the relative wording the class gives back for each unit. A second test checks the
 * static helpers that turn a server "/Date(ms)/" value into a day and two timestamps into a range.
 */
package com.galvitra.yuehan.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** Relative "ago" wording for each unit, and the date helpers the lists show. */
@RunWith(RobolectricTestRunner.class)
public class FriendlyDateUtilsTest {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The instant is turned into text before FriendlyDateUtils sees it, so the wording is tested
     * from the same string form the class parses.
     */
    private static String ago(long millis) {
        String time = new SimpleDateFormat(FriendlyDateUtils.DATE_FORMAT).format(new Date(System.currentTimeMillis() - millis));
        return new FriendlyDateUtils(time, FriendlyDateUtils.DATE_FORMAT).toFriendlyDate();
    }

    @Test
    public void wordingPicksTheLargestWholeUnit() {
        // Each span has a remainder past the whole unit, and the count shown is the whole part: 3
        // hours 5 minutes reads as 3 hours.
        assertEquals("5分钟前", ago(5 * MINUTE + 10 * 1000L));
        assertEquals("3小时前", ago(3 * HOUR + 5 * MINUTE));
        assertEquals("1天前", ago(DAY + HOUR));
        // Ten days is shown as one whole week, not as days, and likewise 45 days as one month and
        // 400 days as one year.
        assertEquals("1周前", ago(10 * DAY));
        assertEquals("1月前", ago(45 * DAY));
        assertEquals("1年前", ago(400 * DAY));
    }

    @Test
    public void dateHelpersFormatServerTimes() {
        long instant = 1328078084000L;
        // The expected day is formatted here in the default time zone, so the check does not
        // depend on the zone the test runs in.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(instant));
        assertEquals(day, FriendlyDateUtils.formatSqlDate("/Date(" + instant + ")/"));
        assertEquals("03月05日 10:00-03月05日 12:30",
                FriendlyDateUtils.formatString("2016/03/05 10:00:00", "2016/03/05 12:30:00", FriendlyDateUtils.DATE_FORMAT_ANOTHOR));
        // A start time that does not match DATE_FORMAT_ANOTHOR gives an empty string, not an
        // exception.
        assertEquals("", FriendlyDateUtils.formatString("2016-03-05", "2016/03/05 12:30:00", FriendlyDateUtils.DATE_FORMAT_ANOTHOR));
    }
}
