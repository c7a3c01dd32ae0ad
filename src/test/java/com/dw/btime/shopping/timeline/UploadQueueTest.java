/*
 * Tests the queue of records saved while offline. The network is marked disconnected, the main
 * tabs open on the baby's timeline, and two text records are saved through the record screen. The
 * tabs are paused and stopped while the record screen is in front and resumed after its result, as
 * in a real switch. The timeline's upload bar must count both and open the upload list. There one
 * record is deleted through its confirm dialog. Restoring the network and sending the connectivity
 * broadcast must then send the other one.
 */
package com.dw.btime.shopping.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.activity.api.ActivityListRes;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.UploadRecoderActivity;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.BTActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

/**
 * Records saved without a network wait on the device: the upload bar of the timeline in the main
 * tabs counts them and opens the upload list that shows them, where one is deleted; when the
 * network comes back the other goes up.
 */
@RunWith(AppTestRunner.class)
public class UploadQueueTest {
    /**
     * The baby id the main tabs open on and the server list is read for.
     */
    private static final long BID = 7676;
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        TimelineFixture.babyOf(session, "nan@example.com", BID);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private int onServer() {
        ActivityListRes res = (ActivityListRes) session.await("/acti/get",
                session.engine.getActivityMgr().refreshActivityList(BID, "baby", 0, 0)).obj;
        // A null list counts as no records, so an empty server reads 0.
        return res.getList() == null ? 0 : res.getList().size();
    }

    @Test
    public void savedOffline_waitsInTheList_andGoesUpWhenTheNetworkReturns() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored when the test goes back online.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the saves wait on the device instead of uploading.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));

        // the main tabs open on the baby's timeline (the baby viewed last)
        session.config.setLastViewBaby(BID);
        // visible() attaches the window, so the later size and isShown checks see a laid-out
        // screen.
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup().visible();
        MainTabActivity main = tabs.get();
        AppSession.idle(100);
        TimeLineActivity timeline = (TimeLineActivity) MainTabActivity.getTabActivityManager(main).getCurrentActivity();
        for (String text : new String[]{"rainy day", "puddles"}) {
            // Within the tabs, the record screen is started for a result by the main tab activity,
            // so the intent is read from main.
            timeline.onAction(BTActionBar.ActionType.ACTION_RANDOM);
            Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
            tabs.pause().stop();
            AddRecoder recoder = Robolectric.buildActivity(AddRecoder.class, add).setup().get();
            ((EditText) recoder.findViewById(R.id.content_input)).setText(text);
            TimelineFixture.tapTool(recoder, true);
            assertTrue(recoder.isFinishing());
            // The result is handed back with the intent that started the screen, as the system
            // would deliver it.
            shadowOf(main).receiveResult(add, android.app.Activity.RESULT_OK, shadowOf(recoder).getResultIntent());
            tabs.restart().resume();
            AppSession.idle(300);
        }
        // Nothing reached the server while offline.
        assertEquals(0, onServer());

        View bar = timeline.findViewById(R.id.rl_upload_prompt);
        assertTrue(TimelineFixture.until(bar::isShown));
        // The bar's text is str_timeline_uploading filled in with the count of waiting records, 2.
        assertEquals(timeline.getString(R.string.str_timeline_uploading, 2),
                ((TextView) timeline.findViewById(R.id.tv_upload_prompt)).getText().toString());
        bar.performClick();
        Intent list = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(UploadRecoderActivity.class.getName(), list.getComponent().getClassName());
        UploadRecoderActivity uploads = Robolectric.buildActivity(UploadRecoderActivity.class, list).setup().visible().get();
        AppSession.idle(50);
        assertEquals(2, uploads.mItems.size());
        // The record saved last comes first, so "puddles" is at 0.
        assertEquals("puddles", ((ActiListItem) uploads.mItems.get(0)).des.toString());
        // its title bar and the list of waiting records show; the re-upload bar waits for a failure
        View title = uploads.findViewById(R.id.title_bar);
        assertTrue(title.isShown() && title.getHeight() > 0);
        assertTrue(uploads.mListView.isShown() && uploads.mListView.getHeight() > 0);
        // The list has rows beyond its headers only once the adapter has inflated the waiting
        // records.
        assertTrue(TimelineFixture.until(() -> uploads.mListView.getChildCount() > uploads.mListView.getHeaderViewsCount()));
        assertTrue(!uploads.findViewById(R.id.comment_parent).isShown());

        // the waiting record's button labelled Delete asks first; the dialog's Delete deletes it
        View row = uploads.mListView.getAdapter().getView(uploads.mListView.getHeaderViewsCount(), null, uploads.mListView);
        ArrayList<View> labelled = new ArrayList<View>();
        row.findViewsWithText(labelled, uploads.getString(R.string.str_tl_delete), View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the row reads the delete label, so the tap is unambiguous.
        assertEquals(1, labelled.size());
        labelled.get(0).performClick();
        // The first tap only asks; the record goes only when the dialog's own Delete is pressed.
        TimelineFixture.tapButton(uploads.getString(R.string.str_delete));
        assertTrue(TimelineFixture.until(() -> uploads.mItems.size() == 1));
        assertEquals("rainy day", ((ActiListItem) uploads.mItems.get(0)).des.toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // the system hands the connectivity change to the receiver the application registered
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only the remaining record should arrive; the deleted one must not be sent.
        assertTrue(TimelineFixture.until(() -> onServer() == 1));
    }
}
