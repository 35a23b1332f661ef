/*
 * Each test pins TimeUtil's clock through setTimeProvider so the date rules read a fixed time.
 * After each test the system provider is put back, because TimeUtil is a shared singleton and a
 * leaked provider would skew later tests.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** TimeUtil's clock and eras, and the DateHelper / DateInput / ActionThrottle rules that read it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class TimeRulesTest {
    /**
     * This is an array so the provider lambda reads later changes, as the throttle test does when
     * it moves now[0].
     */
    private final long[] now = {0};

    private void clockAt(int year, int month, int day) {
        // GregorianCalendar months count from zero, hence month - 1, while the tests below pass
        // zero-based months directly.
        now[0] = new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis();
        TimeUtil.INSTANCE.setTimeProvider(() -> now[0]);
    }

    @After public void systemClock() {
        TimeUtil.INSTANCE.setTimeProvider(SystemTimeProvider.INSTANCE);
    }

    @Test public void japaneseEraStartsAtYearOneOnItsFirstDay() {
        // An era's first day is year 1 and the day before it is the old era's last year. A date in
        // 1867 gives null.
        assertEquals("平成1年1月8日", TimeUtil.INSTANCE.toJapaneseString(new GregorianCalendar(1989, 0, 8)));
        assertEquals("昭和64年1月7日", TimeUtil.INSTANCE.toJapaneseString(new GregorianCalendar(1989, 0, 7)));
        assertNull(TimeUtil.INSTANCE.toJapaneseString(new GregorianCalendar(1867, 11, 31)));
    }

    @Test public void durationIsMinutesAndSecondsWithHoursFromOneHourUp() {
        // Less than a second truncates to 00:00, 65,000 ms is 1:05, and hours appear only from
        // 3,600,000 ms, so 3,725,000 ms is 1 h 2 min 5 s.
        assertEquals("00:00", DateHelper.INSTANCE.formatDuration(999));
        assertEquals("01:05", DateHelper.INSTANCE.formatDuration(65_000));
        assertEquals("59:59", DateHelper.INSTANCE.formatDuration(3_599_000));
        assertEquals("1:02:05", DateHelper.INSTANCE.formatDuration(3_725_000));
    }

    @Test public void relativeTimeTakesEpochSecondsAgainstTheClock() {
        clockAt(2026, 6, 14);
        // The first call takes epoch seconds, so now/1000 - 300 is five minutes back, while the
        // second compares two millisecond times.
        assertEquals("5 min. ago", DateHelper.INSTANCE.getRelativeTimeFromSeconds(now[0] / 1000 - 300).toString());
        assertEquals("In 2 hr.", DateHelper.INSTANCE.getRelativeTimeSpan(now[0] + 7_200_000, now[0]).toString());
    }

    @Test public void ageCountsOnlyBirthdaysReached() {
        clockAt(2026, 6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // With the clock at 2026-06-14, a birthday on that day counts (26) and one a day later
        // does not (25). A future date or unparsable text gives null.
        assertEquals(Integer.valueOf(26), DateHelper.INSTANCE.ageFromBirthDate("2000-06-14", format));
        assertEquals(Integer.valueOf(25), DateHelper.INSTANCE.ageFromBirthDate("2000-06-15", format));
        assertEquals(Integer.valueOf(25), DateHelper.INSTANCE.ageFromBirthDate("2000-12-01", format));
        assertNull(DateHelper.INSTANCE.ageFromBirthDate("2027-01-01", format));
        assertNull(DateHelper.INSTANCE.ageFromBirthDate("not a date", format));
    }

    @Test public void dateInputChecksTheDateThenTheYearRange() {
        clockAt(2026, 6, 14);
        assertNull(new DateInput("2000", "", "1").validate(new kotlin.ranges.IntRange(13, 100), "bad", "new", "old"));
        // 2001 has no 29 February. With the clock in 2026, a 2014 birth date is age 12, below 13,
        // and a 1925 one is 101, above 100.
        assertEquals("bad", new DateInput("2001", "2", "29").validate(new kotlin.ranges.IntRange(13, 100), "bad", "new", "old"));
        assertEquals("new", new DateInput("2014", "1", "1").validate(new kotlin.ranges.IntRange(13, 100), "bad", "new", "old"));
        assertNull(new DateInput("2013", "1", "1").validate(new kotlin.ranges.IntRange(13, 100), "bad", "new", "old"));
        assertEquals("old", new DateInput("1925", "1", "1").validate(new kotlin.ranges.IntRange(13, 100), "bad", "new", "old"));
    }

    @Test public void throttleRunsOncePerInterval() {
        clockAt(2026, 6, 14);
        ActionThrottle throttle = new ActionThrottle(1000);
        int[] runs = {0};
        throttle.runThrottled(() -> { runs[0]++; return kotlin.Unit.INSTANCE; });
        // Exactly 1000 ms later still falls inside the interval, so that call is dropped, and one
        // more millisecond lets the next call run.
        now[0] += 1000;
        throttle.runThrottled(() -> { runs[0]++; return kotlin.Unit.INSTANCE; });
        assertEquals(1, runs[0]);
        now[0] += 1;
        throttle.runThrottled(() -> { runs[0]++; return kotlin.Unit.INSTANCE; });
        assertEquals(2, runs[0]);
    }
}
