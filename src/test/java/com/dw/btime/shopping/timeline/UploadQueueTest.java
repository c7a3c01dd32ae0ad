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
import com.dw.btime.shopping.NetWorkBroadcastReceiver;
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

/**
 * A record saved without a network waits on the device: the timeline's upload bar counts it and
 * opens the upload list that shows it; when the network comes back the record goes up.
 */
@RunWith(AppTestRunner.class)
public class UploadQueueTest {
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
        return res.getList() == null ? 0 : res.getList().size();
    }

    @Test
    public void savedOffline_waitsInTheList_andGoesUpWhenTheNetworkReturns() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));

        Intent intent = new Intent(app, TimeLineActivity.class);
        intent.putExtra("bid", BID);
        ActivityController<TimeLineActivity> shown = Robolectric.buildActivity(TimeLineActivity.class, intent).setup();
        TimeLineActivity timeline = shown.get();
        timeline.onAction(BTActionBar.ActionType.ACTION_RANDOM);
        Intent add = shadowOf(timeline).getNextStartedActivity();
        shown.pause();
        AddRecoder recoder = Robolectric.buildActivity(AddRecoder.class, add).setup().get();
        ((EditText) recoder.findViewById(R.id.content_input)).setText("rainy day");
        TimelineFixture.tapTool(recoder, true);
        assertTrue(recoder.isFinishing());
        shadowOf(timeline).receiveResult(add, android.app.Activity.RESULT_OK, shadowOf(recoder).getResultIntent());
        shown.resume();
        AppSession.idle(300);
        assertEquals(0, onServer());

        View bar = timeline.findViewById(R.id.rl_upload_prompt);
        assertTrue(TimelineFixture.until(() -> bar.getVisibility() == View.VISIBLE));
        assertEquals(timeline.getString(R.string.str_timeline_uploading, 1),
                ((TextView) timeline.findViewById(R.id.tv_upload_prompt)).getText().toString());
        bar.performClick();
        Intent list = shadowOf(timeline).getNextStartedActivity();
        assertEquals(UploadRecoderActivity.class.getName(), list.getComponent().getClassName());
        UploadRecoderActivity uploads = Robolectric.buildActivity(UploadRecoderActivity.class, list).setup().get();
        AppSession.idle(50);
        assertEquals(1, uploads.mItems.size());
        assertEquals("rainy day", ((ActiListItem) uploads.mItems.get(0)).des.toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // the system hands the connectivity change to the manifest's receiver
        new NetWorkBroadcastReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TimelineFixture.until(() -> onServer() == 1));
    }
}
