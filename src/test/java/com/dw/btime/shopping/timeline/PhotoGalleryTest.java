/*
 * Tests the photo gallery opened on a record's pictures. A record with stored pictures is posted
 * straight to the server. The gallery is then opened with the baby id, the record id and the id of
 * the tapped item. The action bar's entries are driven through onVideoAction, and their effect is
 * checked on the server, in ActivityMgr, in the toasts and in the started intents. A second test
 * deletes the record under an open gallery and expects the server's error text to be shown.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.OriginFileActivity;
import com.dw.btime.shopping.PhotoGalleryViewActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.view.ExtendedViewPager;
import com.dw.btime.shopping.view.VideoActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo gallery of a record with two pictures: it opens on the tapped one with a dot per
 * picture; "favourite" marks the picture on the server (a second tap takes it back), and
 * "original" opens the original file's screen for that picture.
 */
@RunWith(AppTestRunner.class)
public class PhotoGalleryTest {
    /**
     * The baby id shared by setUp, the intents and every list refresh.
     */
    private static final long BID = 7474;
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "aunt@example.com", BID);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Blocks on /acti/get for the baby's list; each test posts a single record, so index 0 is that
     * record.
     */
    private Activity onServer() {
        ActivityListRes res = (ActivityListRes) session.await("/acti/get",
                session.engine.getActivityMgr().refreshActivityList(BID, "baby", 0, 0)).obj;
        return res.getList().get(0);
    }

    @Test
    public void favouriteAndOriginal_ofTheShownPicture() throws Exception {
        long actId = TimelineFixture.postPhotos(session, BID, "beach", 2);
        ActivityMgr mgr = session.engine.getActivityMgr();
        Activity act = onServer();
        // The second picture is the tapped one, so the pager should open on index 1 rather than 0.
        long second = act.getItemList().get(1).getItemid();

        // the caller (the timeline row or the detail) hands over the record and the tapped picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryViewActivity.class);
        intent.putExtra("bid", BID);
        intent.putExtra("actId", actId);
        intent.putExtra("itemId", second);
        PhotoGalleryViewActivity gallery = Robolectric.buildActivity(PhotoGalleryViewActivity.class, intent).setup().get();
        // A short idle lets the pager and its dot indicator lay out before they are checked.
        AppSession.idle(50);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.indicator).getVisibility());
        assertEquals(1, ((ExtendedViewPager) gallery.findViewById(R.id.vpg_photo)).getCurrentItem());

        // the action bar's entries as the bar calls them
        gallery.onVideoAction(VideoActionBar.ACTION_FAVOR);
        // The server keeps the liked item ids as a bracketed string, so one favourite on the
        // second picture reads "[" + id + "]".
        assertTrue(TimelineFixture.until(() -> ("[" + second + "]").equals(onServer().getLikeItems())));
        assertEquals(gallery.getString(2131296321), ShadowToast.getTextOfLatestToast());
        // The local manager must agree with the server, not only the toast.
        assertTrue(mgr.isFavor(BID, actId, second));
        // The same entry on the same picture toggles, so the server's list goes back to "[]".
        gallery.onVideoAction(VideoActionBar.ACTION_FAVOR);
        assertTrue(TimelineFixture.until(() -> "[]".equals(onServer().getLikeItems())));

        gallery.onVideoAction(VideoActionBar.ACTION_ORIGINAL);
        // The original entry starts OriginFileActivity with the item's fid under "id", which fidOf
        // parses back out of the item's JSON data.
        Intent original = shadowOf(gallery).getNextStartedActivity();
        assertEquals(OriginFileActivity.class.getName(), original.getComponent().getClassName());
        assertEquals(TimelineFixture.fidOf(act.getItemList().get(1)), original.getLongExtra("id", 0));
    }

    @Test
    public void favouriteOfARecordDeletedMeanwhile_showsTheServersError() throws Exception {
        long actId = TimelineFixture.postPhotos(session, BID, "snow", 1);
        long item = onServer().getItemList().get(0).getItemid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryViewActivity.class);
        intent.putExtra("bid", BID);
        intent.putExtra("actId", actId);
        intent.putExtra("itemId", item);
        PhotoGalleryViewActivity gallery = Robolectric.buildActivity(PhotoGalleryViewActivity.class, intent).setup().get();
        AppSession.idle(50);
        // The record is deleted only after the gallery has loaded it, so the gallery still holds a
        // record the server no longer knows.
        TimelineFixture.deleteOnServer(session, actId);

        gallery.onVideoAction(VideoActionBar.ACTION_FAVOR);
        // The toast shows the server's own error text, not a fixed app string.
        assertTrue(TimelineFixture.until(() -> "no such activity".equals(ShadowToast.getTextOfLatestToast())));
        // A failed request must not leave the picture marked as favourite locally.
        assertTrue(!session.engine.getActivityMgr().isFavor(BID, actId, item));
    }
}
