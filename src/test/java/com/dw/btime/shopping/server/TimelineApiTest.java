/*
 * Exercises ActivityMgr against an in-process AppServer that carries TimelineApi's handlers. Each
 * test starts a fresh server and points the shared BTEngine config at it. It then signs in anew
 * through auth and registration, and seeds the baby straight into the server state. post() creates
 * activities through CloudCommand. await() pumps the main looper until the reply with the matching
 * request id is broadcast on the request path, and then hands back that message. The tests check
 * the paged activity list and the shape of the statistics rows.
 */
package com.dw.btime.shopping.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.ActivityItem;
import com.bravero.webser.activity.api.ActivityStatis;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.engine.ActivityMgr;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The timeline as the app fills it from the server stand-in: activities posted for a baby come
 * back newest first through ActivityMgr's list refresh and its further pages, and the statistics
 * refresh counts them per month of this year and per earlier year while keeping the baby.
 */
@RunWith(AppTestRunner.class)
public class TimelineApiTest {
    /**
     * Baby id that every post and query uses; it exists on the server only because setUp puts it
     * into the state.
     */
    private static final long BID = 4242;
    private AppServer server;

    @Before
    public void setUp() {
        server = new AppServer();
        // Built only for what its constructor does with server; the instance itself is not kept.
        new TimelineApi(server);
        try {
            // Wrapped so that setUp needs no checked exception; a failed start aborts the test.
            server.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        BTEngine engine = BTEngine.singleton();
        // The engine is a singleton that outlives each test, so it is initialised once and later
        // tests only reset its config.
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        Config config = engine.getConfig();
        // Must come before doAuth so that every request reaches this test's server.
        config.setHost(server.getBaseUrl());
        // Token, user and logout flag are cleared so that a session left by an earlier test cannot
        // answer for this one.
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
        // An arg1 of 0 is the only result accepted, here and in every await below.
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        UserData user = new UserData();
        user.setEmail("timeline@example.com");
        user.setPwd("secret-1");
        user.setScreenName("Dad");
        assertEquals(0, await("/user/reg", engine.getUserMgr().register(user, false, true, null, false)).arg1);
        BabyData baby = new BabyData();
        baby.setBID(BID);
        baby.setNickName("Mia");
        // Written straight into the server state, so no baby request is needed before activities
        // are posted for BID.
        server.getState().babies.put(BID, baby);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postedActivities_comeBackNewestFirst_pageByPage() {
        Calendar c = Calendar.getInstance();
        List<Long> ids = new ArrayList<Long>();
        // 25 activities, one a day backwards from today: more than the first page of 20.
        for (int i = 0; i < 25; i++) {
            Calendar day = (Calendar) c.clone();
            day.add(Calendar.DAY_OF_MONTH, -i);
            ids.add(post("day " + i, day, i % 2 == 0));
        }
        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        // The two zeros here must match those given to getActivityList and hasMoreActivityOnCloud,
        // which read the same list.
        assertEquals(0, await("/acti/get", mgr.refreshActivityList(BID, "baby", 0, 0)).arg1);
        List<Activity> first = mgr.getActivityList(BID, 0, 0);
        assertNotNull(first);
        // Newest first, the first page holds days 0 to 19, so its last entry is the id posted at i
        // = 19.
        assertEquals(20, first.size());
        assertEquals("day 0", first.get(0).getDes());
        assertEquals(ids.get(19), first.get(19).getActid());
        assertTrue(first.get(0).getHasPhoto());
        // Five of the 25 remain on the server.
        assertTrue(mgr.hasMoreActivityOnCloud(BID, 0, 0));

        // Fetches the next page; the list then grows to all 25, ending with the oldest, day 24.
        assertEquals(0, await("/acti/get", mgr.requestMoreActivity(BID, "baby", 0, 0)).arg1);
        List<Activity> all = mgr.getActivityList(BID, 0, 0);
        assertEquals(25, all.size());
        assertEquals("day 24", all.get(24).getDes());
    }

    @Test
    public void statistics_countThisYearsMonthsAndEarlierYears_andKeepTheBaby() {
        Calendar now = Calendar.getInstance();
        Calendar lastYear = (Calendar) now.clone();
        // Same moment one year back, so it falls into an earlier-year row rather than a month row.
        lastYear.add(Calendar.YEAR, -1);
        post("now", now, false);
        // The photo does not change the count; both "now" posts are counted in one month row.
        post("also now", now, true);
        post("last year", lastYear, true);

        ActivityMgr mgr = BTEngine.singleton().getActivityMgr();
        assertEquals(0, await("/acti/statis/get", mgr.requestStatisList(BID, 0, 0)).arg1);
        List<ActivityStatis> rows = mgr.getStatisList(BID, 0, 0);
        assertNotNull(rows);
        assertEquals(2, rows.size());
        // Month rows carry year*100 + month with a 1-based month: for year Y and Calendar.MONTH 2,
        // the value is Y*100 + 3.
        int thisMonth = now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
        // The order of the two rows is not assumed; the month row is picked out by its date.
        ActivityStatis month = rows.get(0).getDate() == thisMonth ? rows.get(0) : rows.get(1);
        ActivityStatis year = month == rows.get(0) ? rows.get(1) : rows.get(0);
        assertEquals(thisMonth, (int) month.getDate());
        assertEquals(2, (int) month.getCount());
        // The earlier-year row carries the plain year number, counting the single post made a year
        // back.
        assertEquals(lastYear.get(Calendar.YEAR), (int) year.getDate());
        assertEquals(1, (int) year.getCount());
        // The statistics refresh must leave the baby known to the baby manager.
        assertNotNull(BTEngine.singleton().getBabyMgr().getBaby(BID));
    }

    /** Posts an activity of the baby at the given time, with a photo item when photo is set. */
    private long post(String des, Calendar time, boolean photo) {
        Activity act = new Activity();
        act.setBID(BID);
        act.setDes(des);
        act.setActiTime(time.getTime());
        if (photo) {
            ActivityItem item = new ActivityItem();
            // Type 0 with an empty JSON object is the smallest photo item the post needs.
            item.setType(0);
            item.setData("{}");
            List<ActivityItem> items = new ArrayList<ActivityItem>();
            items.add(item);
            act.setItemList(items);
        }
        // The listener does nothing; the result is read from the message that await returns.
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
        // The id is the one the server assigned to the stored activity.
        return ((NewActivityRes) msg.obj).getActi().getActid();
    }

    /** Runs the main looper until the answer to requestId is posted under path. */
    private Message await(String path, int requestId) {
        // A one-slot array, so the lambda can hand the message out.
        final Message[] got = new Message[1];
        BTMessageLooper.OnMessageListener listener = msg -> {
            if (msg.getData().getInt("requestId") == requestId) {
                // Copied with Message.obtain, since a dispatched message may be recycled once
                // handling ends.
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        // The request was already sent when await is called; its reply still arrives only while
        // the main looper is idled below, so registering here misses nothing.
        looper.registerReceiver(path, listener);
        try {
            // A 10-second deadline; the loop ends early once the answer is in.
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                // Runs the tasks queued on the main looper; the sleep gives background threads
                // time to post more.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the loop then goes on until the deadline or the
                    // answer.
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            // In finally, so a wait that fails cannot leave the listener catching later requests.
            looper.unregisterReceiver(listener);
        }
        // Reaching the deadline without an answer fails the test with the path in the message.
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
