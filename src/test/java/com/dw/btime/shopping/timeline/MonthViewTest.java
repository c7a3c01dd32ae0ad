/*
 * Opens the pages behind the timeline's statistics rows in Robolectric, each test with its own
 * session and baby. Records are posted at chosen times, and the timeline is polled until the
 * wanted month or year row appears. That row is then clicked, with the list's header views added
 * to its position. The started intent builds TimeLineCellActivity for a month, or
 * TimeLineStatisActivity for a year. A year page's August row opens August's records in turn.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.TimeLineCellActivity;
import com.dw.btime.shopping.TimeLineStatisActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiStatItemView;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month row of the timeline opens that month's page, which lists just the month's records; a
 * year row opens the year's page with a row per month.
 */
@RunWith(AppTestRunner.class)
public class MonthViewTest {
    private static final long BID = 7878;
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "pop@example.com", BID);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Descriptions of the ActiListItem rows in list order; null items give an empty list.
     */
    private static List<String> shown(List<Common.Item> items) {
        List<String> des = new ArrayList<String>();
        if (items != null) {
            for (Common.Item item : items) {
                if (item instanceof ActiListItem && ((ActiListItem) item).des != null) {
                    des.add(((ActiListItem) item).des.toString());
                }
            }
        }
        return des;
    }

    /**
     * month is a 0-based Calendar month, compared with the month field of month rows.
     */
    private static int monthRow(TimeLineActivity timeline, int month) {
        return statRow(timeline, month, false);
    }

    /**
     * Returns the mItems index of the first StatItem whose year (when year is set) or month equals
     * value. Its dateType must be 2 exactly when a year row is wanted, so month rows are those
     * with another dateType. Returns -1 if there is none; statRow(t, Y-1, true) finds last year's
     * row.
     */
    private static int statRow(TimeLineActivity timeline, int value, boolean year) {
        if (timeline.mItems != null) {
            for (int i = 0; i < timeline.mItems.size(); i++) {
                Common.Item item = timeline.mItems.get(i);
                if (item instanceof ActiStatItemView.StatItem
                        && (year ? ((ActiStatItemView.StatItem) item).year : ((ActiStatItemView.StatItem) item).month) == value
                        && (((ActiStatItemView.StatItem) item).dateType == 2) == year) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Test
    public void aMonthRowOpensThatMonthsRecords() {
        // two records of an earlier month of this year (in January: earlier today), one of now
        Calendar earlier = Calendar.getInstance();
        boolean january = earlier.get(Calendar.MONTH) == 0;
        // January has no earlier month this year, so both records stay in January, 30 minutes
        // back, and the "today" record is skipped below, which would make a third.
        if (january) {
            earlier.add(Calendar.MINUTE, -30);
        } else {
            earlier.add(Calendar.MONTH, -1);
            // Day 10 is set after stepping back a month, so the record lands inside that month
            // whatever today's day is.
            earlier.set(Calendar.DAY_OF_MONTH, 10);
        }
        TimelineFixture.postRecord(session, BID, "first tooth", earlier.getTime());
        // One minute later, so "crawling" is newer and listed first.
        earlier.add(Calendar.MINUTE, 1);
        TimelineFixture.postRecord(session, BID, "crawling", earlier.getTime());
        if (!january) {
            TimelineFixture.postRecord(session, BID, "today");
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        intent.putExtra("bid", BID);
        TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
        int month = earlier.get(Calendar.MONTH);
        assertTrue(TimelineFixture.until(() -> monthRow(timeline, month) >= 0));
        // mItems has no header views, but list positions include them, so their count is added.
        int row = monthRow(timeline, month) + timeline.mListView.getHeaderViewsCount();
        timeline.mListView.performItemClick(null, row, row);
        Intent open = shadowOf(timeline).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(TimeLineCellActivity.class.getName(), open.getComponent().getClassName());
        // The month extra is 1-based, one more than the Calendar month.
        assertEquals(month + 1, open.getIntExtra("month", 0));

        TimeLineCellActivity page = Robolectric.buildActivity(TimeLineCellActivity.class, open).setup().get();
        assertTrue(TimelineFixture.until(() -> shown(page.mItems).size() == 2));
        // Newest first, and "today" from another month is absent.
        assertEquals("[crawling, first tooth]", shown(page.mItems).toString());
    }

    @Test
    public void aYearRowOpensThatYearsMonths() {
        Calendar day = Calendar.getInstance();
        int lastYear = day.get(Calendar.YEAR) - 1;
        // Two February and August dates last year, so the year row has two months with records.
        day.set(lastYear, Calendar.FEBRUARY, 10);
        TimelineFixture.postRecord(session, BID, "snow", day.getTime());
        day.set(lastYear, Calendar.AUGUST, 10);
        TimelineFixture.postRecord(session, BID, "beach", day.getTime());
        TimelineFixture.postRecord(session, BID, "sand", day.getTime());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        intent.putExtra("bid", BID);
        TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
        // Earlier years appear as year rows on the timeline, found with the year flag.
        assertTrue(TimelineFixture.until(() -> statRow(timeline, lastYear, true) >= 0));
        int row = statRow(timeline, lastYear, true) + timeline.mListView.getHeaderViewsCount();
        timeline.mListView.performItemClick(null, row, row);
        Intent open = shadowOf(timeline).getNextStartedActivity();
        assertEquals(TimeLineStatisActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(lastYear, open.getIntExtra("year", 0));

        TimeLineStatisActivity page = Robolectric.buildActivity(TimeLineStatisActivity.class, open).setup().get();
        assertTrue(TimelineFixture.until(() -> TimeLineStatisActivity.getStatItems(page) != null
                && TimeLineStatisActivity.getStatItems(page).size() == 2));
        // Months are listed newest first: August with its two records, then February.
        ActiStatItemView.StatItem august = TimeLineStatisActivity.getStatItems(page).get(0);
        assertEquals(Calendar.AUGUST, august.month);
        assertEquals(2, august.count);
        assertEquals(Calendar.FEBRUARY, TimeLineStatisActivity.getStatItems(page).get(1).month);

        // the August row opens August's records
        ListView months = TimeLineStatisActivity.getListView(page);
        // The first row after the headers is August.
        months.performItemClick(null, months.getHeaderViewsCount(), 0);
        Intent cell = shadowOf(page).getNextStartedActivity();
        // 8 is August as a 1-based month.
        assertEquals(8, cell.getIntExtra("month", 0));
        TimeLineCellActivity monthPage = Robolectric.buildActivity(TimeLineCellActivity.class, cell).setup().get();
        assertTrue(TimelineFixture.until(() -> shown(monthPage.mItems).size() == 2));
        // Both August records share one time, so only membership is checked, not order.
        assertTrue(shown(monthPage.mItems).containsAll(java.util.Arrays.asList("beach", "sand")));
    }
}
