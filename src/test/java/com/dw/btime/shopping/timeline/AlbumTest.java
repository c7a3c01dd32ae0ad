/*
 * Opens the album from the timeline in Robolectric and reads the statistics list of AlbumActivity.
 * Records with two pictures and with one picture are posted, along with a text-only record. The
 * test waits until a month row appears, then checks that the photos-total item comes before it.
 * The month row must name the current year and 1-based month, and carry 3 in displayYear.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.album.AlbumActivity;
import com.dw.btime.shopping.album.AlbumStatisListView;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import unnamed.ActivityAlbumItem;
import unnamed.ActivityPeriodItem;

/**
 * The album from the timeline's header: the photos total first, then this month's row counting
 * the pictures of the family's records; a text-only record adds nothing.
 */
@RunWith(AppTestRunner.class)
public class AlbumTest {
    private static final long BID = 7575;
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "uncle@example.com", BID);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Returns the first ActivityPeriodItem, or null while the list has no items or none is a
     * period row.
     */
    private static ActivityPeriodItem monthRow(AlbumStatisListView list) {
        if (AlbumStatisListView.getItems(list) == null) {
            return null; // not loaded yet
        }
        for (Common.Item item : AlbumStatisListView.getItems(list)) {
            if (item instanceof ActivityPeriodItem) {
                return (ActivityPeriodItem) item;
            }
        }
        return null;
    }

    @Test
    public void theMonthRowCountsThePictures() throws Exception {
        // Two pictures plus one below make the 3 expected in the month row; the text-only record
        // adds none.
        TimelineFixture.postPhotos(session, BID, "zoo", 2);
        TimelineFixture.postPhotos(session, BID, "cake", 1);
        TimelineFixture.postRecord(session, BID, "no pictures");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        intent.putExtra("bid", BID);
        TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
        AppSession.idle(50);
        // The album button in the timeline starts AlbumActivity, which is then built from that
        // intent.
        timeline.findViewById(R.id.album).performClick();
        Intent open = shadowOf(timeline).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();

        AlbumStatisListView list = (AlbumStatisListView) album.findViewById(R.id.lv_album_list);
        // The list loads asynchronously, so this waits for the month row.
        assertTrue(TimelineFixture.until(() -> monthRow(list) != null));
        ActivityPeriodItem row = monthRow(list);
        // Ends as the index of the first ActivityAlbumItem, or -1 if there is none; the loop stops
        // once one is found. Items [album, period] give 0.
        int total = -1;
        for (int i = 0; i < AlbumStatisListView.getItems(list).size() && total < 0; i++) {
            total = AlbumStatisListView.getItems(list).get(i) instanceof ActivityAlbumItem ? i : -1;
        }
        // The total must exist and sit above the month row.
        assertTrue(total >= 0 && total < AlbumStatisListView.getItems(list).indexOf(row));
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), row.year);
        assertEquals(now.get(Calendar.MONTH) + 1, row.month);
        // displayYear holds 2 + 1 pictures here.
        assertEquals(3, row.displayYear);
    }
}
