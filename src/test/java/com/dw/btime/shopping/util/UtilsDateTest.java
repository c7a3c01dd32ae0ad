/*
 * Pins down Utils' day, month and pregnancy counts, its time-of-day and same-day checks, and
 * DateUtils' holiday checks. All dates are built in the JVM's default zone, through Calendar, so
 * month lengths, leap years and daylight saving follow the calendar. Label tests take their
 * strings from the Robolectric application and expect the English texts, and the due-date test
 * reads the real clock.
 */
package com.dw.btime.shopping.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dw.btime.shopping.AppTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The date and age arithmetic the timeline, baby, vaccine and pregnancy screens rest on.
 */
@RunWith(AppTestRunner.class)
public class UtilsDateTest {

    /**
     * Noon keeps the hour away from both day boundaries, so only tests that pass an hour probe
     * time-of-day handling.
     */
    private static Date day(int year, int month, int dayOfMonth) {
        return day(year, month, dayOfMonth, 12, 0);
    }

    private static Date day(int year, int month, int dayOfMonth, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear resets every field, including milliseconds, which the six-argument set leaves
        // alone; without it, two equal calls could give Dates that differ by the current
        // millisecond.
        c.clear();
        // Callers pass months 1 to 12, but Calendar counts from 0, so 2 (February) becomes 1.
        c.set(year, month - 1, dayOfMonth, hour, minute, 0);
        return c.getTime();
    }

    private static Date plusDays(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Adding to DAY_OF_MONTH rolls over month and year ends and keeps the wall-clock hour
        // across daylight-saving changes.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    @Test
    public void babyDayCountStartsAtOneOnTheBirthdayWhateverTheHour() {
        Date birth = day(2024, 1, 1, 23, 30);
        // Birth at 23:30 and a check at 00:05 on the same day give 1, so whole calendar days are
        // counted, not 24-hour spans.
        assertEquals(1, Utils.calculateDay(birth, day(2024, 1, 1, 0, 5)));
        assertEquals(0, Utils.calculateDay(birth, day(2023, 12, 31)));
        assertEquals(30, Utils.calculateDay(birth, day(2024, 1, 30)));
        // Jan 1 is day 1, Feb 1 is day 32, Mar 1 is day 61 in leap 2024 and Apr 1 is day 92, so
        // Apr 9 is day 100.
        assertEquals(100, Utils.calculateDay(birth, day(2024, 4, 9)));
        assertEquals(0, Utils.calculateDay(null, day(2024, 1, 1)));
    }

    @Test
    public void fullMonthsCountOnlyReachedDaysAndEndOfShortMonths() {
        assertEquals(0, Utils.getFullMonths(day(2024, 1, 15), day(2024, 2, 14)));
        assertEquals(1, Utils.getFullMonths(day(2024, 1, 15), day(2024, 2, 15)));
        // born on the 31st: the last day of a shorter month completes the month
        assertEquals(1, Utils.getFullMonths(day(2024, 1, 31), day(2024, 2, 29)));
        assertEquals(1, Utils.getFullMonths(day(2023, 1, 31), day(2023, 2, 28)));
        assertEquals(1, Utils.getFullMonths(day(2024, 1, 31), day(2024, 3, 30)));
        assertEquals(2, Utils.getFullMonths(day(2024, 1, 31), day(2024, 3, 31)));
        // Jan 2023 to Mar 2024 is 12 + 2 = 14 months, with the day of month matching exactly.
        assertEquals(14, Utils.getFullMonths(day(2023, 1, 10), day(2024, 3, 10)));
        assertEquals(0, Utils.getFullMonths(day(2024, 3, 10), day(2024, 1, 10)));
    }

    @Test
    public void monthAnniversaryLabelOnlyOnTheExactDay() {
        Context context = RuntimeEnvironment.getApplication();
        Date birth = day(2023, 1, 10);
        assertEquals("1 year 2 months old", Utils.getFullMonths(context, birth, day(2024, 3, 10)));
        assertEquals("3 months old", Utils.getFullMonths(context, birth, day(2023, 4, 10)));
        assertEquals("1 year old", Utils.getFullMonths(context, birth, day(2024, 1, 10)));
        // One day past the monthly date gives null: a label appears only when the day of month
        // matches.
        assertNull(Utils.getFullMonths(context, birth, day(2023, 4, 11)));
        assertNull(Utils.getFullMonths(context, birth, day(2023, 1, 30)));
    }

    @Test
    public void pregnancyDayCountsTheFortyWeeksUpToTheDueDate() {
        Date due = day(2024, 10, 1, 8, 0);
        long edc = due.getTime();
        // 280 is 40 weeks × 7, and the due day counts as 280 at any hour.
        assertEquals(280, Utils.calculatePregDate(edc, day(2024, 10, 1, 23, 0)));
        assertEquals(1, Utils.calculatePregDate(edc, plusDays(due, -279)));
        assertEquals(0, Utils.calculatePregDate(edc, plusDays(due, -280)));
        // The count runs on past the due date: 14 days later is 280 + 14 = 294.
        assertEquals(294, Utils.calculatePregDate(edc, plusDays(due, 14)));
        // a born baby counts the same way from its due date
        assertEquals(273, Utils.calculateBorn(due, plusDays(due, -7)));
        assertEquals(0, Utils.calculateBorn(null, due));
    }

    @Test
    public void pregnancyStripIndexMatchesItsDatesAndTheDayCount() {
        Date due = day(2024, 10, 1);
        long edc = due.getTime();
        List<Long> dates = Utils.calculatePregDates(edc, 0);
        // With offset 0 the strip holds the 280 days up to the due date plus 14 days after it.
        assertEquals(294, dates.size());
        Date someDay = day(2024, 6, 15, 18, 0);
        int index = Utils.calculatePregIndex(edc, someDay, 0);
        assertTrue(Utils.isTheSameDay(dates.get(index), someDay.getTime()));
        // A strip index is the day count minus one, so day 1 sits at index 0 and the due date at
        // 279.
        assertEquals(Utils.calculatePregDate(edc, someDay), index + 1);
        assertTrue(Utils.isTheSameDay(dates.get(279), edc));

        // a due date more than 280 days away moves the strip's start back by the excess
        int offset = 5;
        List<Long> longer = Utils.calculatePregDates(edc, offset);
        // Offset 5 adds five leading days, giving 294 + 5 = 299 entries, and every index moves up
        // by 5.
        assertEquals(294 + offset, longer.size());
        int shifted = Utils.calculatePregIndex(edc, someDay, offset);
        assertTrue(Utils.isTheSameDay(longer.get(shifted), someDay.getTime()));
        assertEquals(Utils.calculatePregDate(edc, someDay), shifted + 1 - offset);

        // past the due date the strip runs on to the day asked for
        assertEquals(280 + 20, Utils.calculatePregDates(edc, -20).size());
    }

    @Test
    public void timeOfDayAndMonthBoundaries() {
        Date d = day(2024, 2, 10, 15, 45);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Utils.getCustomTimeInMillis(d, 0, 0, 0, 0));
        assertEquals(10, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, c.get(Calendar.MINUTE));

        long start = Utils.getMonthStartTime(2024, 2);
        long end = Utils.getMonthEndTime(2024, 2);
        // Month 2 means February here too; in leap 2024 its end is Feb 29 at 23:59:59.999.
        assertEquals(Utils.getCustomTimeInMillis(day(2024, 2, 1), 0, 0, 0, 0), start);
        assertEquals(Utils.getCustomTimeInMillis(day(2024, 2, 29), 23, 59, 59, 999), end);

        assertTrue(Utils.isTheSameDay(day(2024, 2, 10, 0, 1).getTime(), day(2024, 2, 10, 23, 59).getTime()));
        assertFalse(Utils.isTheSameDay(day(2024, 2, 10, 23, 59).getTime(), day(2024, 2, 11, 0, 1).getTime()));
        assertTrue(Utils.isTheSameMonth(day(2024, 2, 1).getTime(), day(2024, 2, 29).getTime()));
        assertFalse(Utils.isTheSameMonth(day(2024, 2, 1).getTime(), day(2025, 2, 1).getTime()));
    }

    @Test
    public void mothersAndFathersDayAreTheSecondAndThirdSundays() {
        // May 2022 and June 2025 both start on a Sunday
        Calendar c = Calendar.getInstance();
        c.setTime(day(2022, 5, 8));
        // May 1, 2022 is a Sunday, so May 8 is the second Sunday and May 15 the third.
        assertTrue(DateUtils.isMotherDay(c));
        c.setTime(day(2022, 5, 15));
        assertFalse(DateUtils.isMotherDay(c));
        c.setTime(day(2025, 6, 15));
        // June 1, 2025 is a Sunday, so June 15 is the third Sunday.
        assertTrue(DateUtils.isFatherDay(c));
        c.setTime(day(2025, 6, 22));
        assertFalse(DateUtils.isFatherDay(c));
    }

    @Test
    public void aBirthdayAfterTodayIsADueDate() {
        Date now = new Date();
        assertTrue(Utils.isDueDate(plusDays(now, 1)));
        assertFalse(Utils.isDueDate(now));
        assertFalse(Utils.isDueDate(plusDays(now, -1)));
        assertFalse(Utils.isDueDate(null));

        Context context = RuntimeEnvironment.getApplication();
        Date due = day(2024, 10, 1);
        // With the third argument true, the text counts down the days to the due date.
        assertEquals("10 days to the due date",
                Utils.getDueDateString(context, due, plusDays(due, -10), true, false));
        // With it false, the same day reads as pregnancy age: 280 − 10 = 270 days = 38 × 7 + 4.
        assertEquals("Pregnant 38 weeks 4 days",
                Utils.getDueDateString(context, due, plusDays(due, -10), false, false));
    }
}
