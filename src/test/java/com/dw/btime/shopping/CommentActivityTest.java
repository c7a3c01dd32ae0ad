/*
 * Runs CommentActivity against a local AppServer with the timeline API attached. setUp repeats
 * AppSession's order by hand: start the server, point the engine's Config at it, sign out,
 * authenticate and register. It then plants a baby directly in the server's state and refreshes
 * the baby list so the app knows it. The test posts an activity through CloudCommand and refreshes
 * the activity list, then opens the detail screen for that activity. It drives addComment and
 * checks the toast, the screen's item list, the drawn row and the server's own comment list. The
 * private await polls the main looper until the reply for a request id arrives.
 */
package com.dw.btime.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.Comment;
import com.bravero.webser.activity.api.CommentListRes;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.server.AppServer;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.server.TimelineApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import unnamed.TextCommentView;

/**
 * The detail of an activity: a comment written there goes to the server, which lists it for the
 * activity, and shows at once in the detail's own list.
 */
@RunWith(AppTestRunner.class)
public class CommentActivityTest {
    /**
     * The same baby id is written into the server state and into the intent extras, so the screen
     * and the server refer to one baby.
     */
    private static final long BID = 6161;
    private AppServer server;

    @Before
    public void setUp() {
        server = new AppServer();
        // The instance is not stored; only its construction with this server is needed.
        new TimelineApi(server);
        try {
            server.start();
        } catch (Exception e) {
            // Wrapped because setUp declares no checked exceptions.
            throw new RuntimeException(e);
        }
        BTEngine engine = BTEngine.singleton();
        // The singleton is initialised once per process; later runs reuse it and only reset its
        // Config below.
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        Config config = engine.getConfig();
        config.setHost(server.getBaseUrl());
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
        // Result code 0 is asserted for every setup request, so a failure shows at the step that
        // caused it.
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        UserData user = new UserData();
        user.setEmail("grandma@example.com");
        user.setPwd("secret-1");
        user.setScreenName("Mum");
        assertEquals(0, await("/user/reg", engine.getUserMgr().register(user, false, true, null, false)).arg1);

        BabyData baby = new BabyData();
        baby.setBID(BID);
        baby.setNickName("Leo");
        baby.setRelationship(0);
        baby.setBabyType(0);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -1);
        baby.setBirthday(birthday.getTime());
        ServerState state = server.getState();
        // Puts the baby straight into the server's state and adds its id to the account of the
        // session found by the app's current token, so no baby-creation request is sent.
        state.babies.put(BID, baby);
        state.findSession(config.getToken()).account.babyIds.add(BID);
        // The refresh pulls the planted baby into BabyMgr; the assert after it confirms the app
        // now knows BID.
        assertEquals(0, await("/baby/list/get", engine.getBabyMgr().refreshBabyList()).arg1);
        assertNotNull(engine.getBabyMgr().getBaby(BID));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aCommentWritten_onTheDetail_reachesTheServerAndTheList() {
        // The id comes back in the NewActivityRes of a direct POST.
        long actId = post("first tooth", Calendar.getInstance());
        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        // The refresh lets ActivityMgr find the new activity locally; the detail screen is given
        // only bid and actId in its extras.
        assertEquals(0, await("/acti/get", mgr.refreshActivityList(BID, "baby", 0, 0)).arg1);
        assertNotNull(mgr.findActivity(BID, actId));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("bid", BID);
        intent.putExtra("actId", actId);
        CommentActivity detail = Robolectric.buildActivity(CommentActivity.class, intent).setup().visible().get();
        // Runs whatever the screen posted to the main looper while it started.
        shadowOf(Looper.getMainLooper()).idle();
        // Later counts are compared with this baseline rather than with absolute numbers.
        int before = CommentActivity.getItemList(detail).size();

        // a comment of blanks is refused with a tip that says so
        detail.mCommentEt.setText("   ");
        detail.addComment();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The comment is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(before, CommentActivity.getItemList(detail).size());

        detail.mCommentEt.setText("so cute");
        final Message[] added = new Message[1];
        // Unlike await, no request id is matched here: the first reply on the path is taken.
        BTMessageLooper.OnMessageListener listener = msg -> added[0] = Message.obtain(msg);
        BTEngine.singleton().getMessageLooper().registerReceiver("/acti/comment/reply/add", listener);
        detail.addComment();
        // The same 10-second poll as await, written inline for this listener.
        long end = System.currentTimeMillis() + 10000;
        while (added[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        BTEngine.singleton().getMessageLooper().unregisterReceiver(listener);
        assertNotNull(added[0]);
        assertEquals(0, added[0].arg1);
        // By the time the reply is dispatched, the screen has added one item and cleared the input
        // box.
        assertEquals(before + 1, CommentActivity.getItemList(detail).size());
        assertEquals("", detail.mCommentEt.getText().toString());
        // the list shows the comment after its writer's name and a separator
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = CommentActivity.getListView(detail);
        TextView row = null;
        // Scans the children the ListView currently holds; the last TextCommentView found is the
        // one checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextCommentView) {
                row = list.getChildAt(i).findViewById(R.id.content);
            }
        }
        assertNotNull(row);
        // isShown together with a positive height shows that the row was actually laid out in the
        // visible window.
        assertTrue(row.isShown() && row.getHeight() > 0);
        // The prefix is the screen name set at registration, not the email.
        assertEquals("Mum: so cute", row.getText().toString());

        Activity act = mgr.findActivity(BID, actId);
        // Asks the server for the activity's comments, so the write is confirmed independently of
        // the screen's local list.
        Message got = await("/acti/comment/get", mgr.requestCommentList(act, 0, true));
        List<Comment> comments = ((CommentListRes) got.obj).getList();
        assertEquals(1, comments.size());
        assertEquals("so cute", comments.get(0).getText());
        // The cast makes assertEquals compare two longs.
        assertEquals(BTEngine.singleton().getUserMgr().getUID(), (long) comments.get(0).getOwner());
    }

    /**
     * Creates an activity for BID at the given time with a direct POST and returns its id. The
     * empty listener leaves the reply to await.
     */
    private long post(String des, Calendar time) {
        Activity act = new Activity();
        act.setBID(BID);
        act.setDes(des);
        act.setActiTime(time.getTime());
        Message msg = await("/acti/new", BTEngine.singleton().getCloudCommand()
                .runPost("/acti/new", null, act, NewActivityRes.class, new CloudCommand.OnResponseListener() {
                    @Override
                    public void onResponse(int requestId, int result, Object data) {
                    }

                    @Override
                    public void afterResponse(int requestId, int result, Object response, Bundle params) {
                    }
                }));
        assertEquals(0, msg.arg1);
        // The id is read from the activity inside the NewActivityRes carried in msg.obj.
        return ((NewActivityRes) msg.obj).getActi().getActid();
    }

    /** Runs the main looper until the answer to requestId is posted under path. */
    private Message await(String path, int requestId) {
        // Works like AppSession.await, except that it sleeps 20 ms after each idle instead of also
        // advancing the looper's clock.
        final Message[] got = new Message[1];
        BTMessageLooper.OnMessageListener listener = msg -> {
            if (msg.getData().getInt("requestId") == requestId) {
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        looper.registerReceiver(path, listener);
        try {
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            looper.unregisterReceiver(listener);
        }
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
