/*
 * Robolectric tests of adding a record to the timeline of a fixed baby, BID. The first test
 * follows the action bar's add-photo choice through the MediaPicker result into AddRecoder and
 * saves a line of text. It then polls the server's activity list until the record and its stored
 * JPEG appear, and finally checks the timeline's items. The other tests check that a pull made
 * during a load-more is ended at once, and that blank text is refused with a toast and nothing is
 * stored locally. Results between screens are handed over by hand with receiveResult, because the
 * picker and recorder screens are not started by the framework.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.ActivityListRes;
import com.bravero.webser.file.api.FileData;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.mediapicker.MediaPicker;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTActionBar;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Adding a record from the timeline: a picture picked in the gallery and a line of text are saved,
 * the picture goes up through the block upload, the record reaches the server and shows on the
 * timeline.
 */
@RunWith(AppTestRunner.class)
public class AddRecordTest {
    /**
     * babyOf places this baby on the server and in the account; every screen receives it as the
     * "bid" extra.
     */
    private static final long BID = 7171;
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "mum@example.com", BID);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private TimeLineActivity timeline() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        intent.putExtra("bid", BID);
        // setup() runs the activity through create, start and resume, so the first loads are
        // already requested.
        return Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
    }

    /**
     * Joins the des of every ActiListItem with a trailing '|', so a single record "at the park"
     * gives "at the park|". If mItems is null or holds no described items, the result is "".
     */
    private static String shownText(TimeLineActivity timeline) {
        StringBuilder sb = new StringBuilder();
        if (timeline.mItems != null) {
            for (Common.Item item : timeline.mItems) {
                if (item instanceof ActiListItem && ((ActiListItem) item).des != null) {
                    sb.append(((ActiListItem) item).des).append('|');
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void aPickedPhotoWithText_isUploadedAndShownOnTheTimeline() throws Exception {
        File photo = TimelineFixture.jpeg("park.jpg", 64, 48);
        TimeLineActivity timeline = timeline();
        // Lets the timeline's initial loads settle before the action bar is used.
        AppSession.idle(50);

        // the action bar's "add media": photos, then the gallery picker opens
        timeline.onAction(BTActionBar.ActionType.ACTION_ADD_PHOTO);
        // Item 0 of the add-media dialog is the photos choice, which starts the gallery picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(timeline).getNextStartedActivity();
        assertEquals(MediaPicker.class.getName(), pick.getComponent().getClassName());
        Intent picked = new Intent();
        ArrayList<String> files = new ArrayList<String>();
        files.add(photo.getPath());
        picked.putStringArrayListExtra("filename", files);
        // filedate holds one timestamp per path in filename, in the same order.
        picked.putExtra("filedate", new long[]{photo.lastModified()});
        // The picker result is fed straight back, since MediaPicker itself never runs under this
        // test.
        shadowOf(timeline).receiveResult(pick, android.app.Activity.RESULT_OK, picked);

        Intent add = shadowOf(timeline).getNextStartedActivity();
        assertEquals(AddRecoder.class.getName(), add.getComponent().getClassName());
        AddRecoder recoder = Robolectric.buildActivity(AddRecoder.class, add).setup().get();
        ((EditText) recoder.findViewById(R.id.content_input)).setText("at the park");
        // The right title tool saves the record; a successful save finishes the recorder.
        TimelineFixture.tapTool(recoder, true);
        assertTrue(recoder.isFinishing());
        // The recorder's result intent is given to the timeline as the result of the add request
        // it started.
        shadowOf(timeline).receiveResult(add, android.app.Activity.RESULT_OK, shadowOf(recoder).getResultIntent());

        // the upload finishes in the background: the server then lists the record with its picture
        final ActivityListRes[] listed = new ActivityListRes[1];
        // until refreshes the server list repeatedly, for up to 10 s, because the picture upload
        // and the post finish in the background.
        assertTrue(TimelineFixture.until(() -> {
            listed[0] = (ActivityListRes) session.await("/acti/get",
                    session.engine.getActivityMgr().refreshActivityList(BID, "baby", 0, 0)).obj;
            return listed[0].getList() != null && !listed[0].getList().isEmpty();
        }));
        Activity sent = listed[0].getList().get(0);
        assertEquals("at the park", sent.getDes());
        ActivityItem item = sent.getItemList().get(0);
        // Type 0 is the same type TimelineFixture.postPhotos gives its picture items.
        assertEquals(0, (int) item.getType());
        // The item's data is FileData JSON, and its fid is the key of the file the upload stored
        // on the server.
        FileData file = GsonUtil.createGson().fromJson(item.getData(), FileData.class);
        ServerState.StoredFile stored = session.server.getState().files.get(file.getFid());
        assertNotNull(stored);
        assertEquals("image/jpeg", stored.contentType);

        // The equality means exactly one described record is shown, not just a matching one.
        assertTrue(TimelineFixture.until(() -> shownText(timeline).equals("at the park|")));
    }

    @Test
    public void aPullWhileMoreRecordsLoad_leavesTheViewReadyForTheNextPull() {
        TimeLineActivity timeline = timeline();
        assertTrue(TimelineFixture.until(() -> timeline.mState == 0));
        // Load-more starts only after mState reads 0, so the pull below falls inside a running
        // load.
        TimeLineActivity.loadMoreActivities(timeline);
        // a released pull while the list loads is ended at once by the timeline
        timeline.mUpdateBar.refresh();
        assertFalse(timeline.mUpdateBar.isRefreshing());
    }

    @Test
    public void savingNothing_isRefusedWithATip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddRecoder.class);
        intent.putExtra("bid", BID);
        AddRecoder recoder = Robolectric.buildActivity(AddRecoder.class, intent).setup().get();
        ((EditText) recoder.findViewById(R.id.content_input)).setText("   ");
        TimelineFixture.tapTool(recoder, true);
        // The toast must carry that string resource's text, and the recorder must stay open.
        assertEquals(recoder.getString(2131296799), ShadowToast.getTextOfLatestToast());
        assertTrue(!recoder.isFinishing());
        // Either no local list or an empty one counts as nothing saved.
        assertTrue(session.engine.getActivityMgr().getLocalActivityList(BID) == null
                || session.engine.getActivityMgr().getLocalActivityList(BID).isEmpty());
    }
}
