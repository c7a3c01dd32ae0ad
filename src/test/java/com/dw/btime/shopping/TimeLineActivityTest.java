/*
 * Runs TimeLineActivity against a local AppServer that TimelineApi serves. setUp starts the
 * server, points the shared BTEngine at it, authenticates, registers an account and gives it one
 * baby. Each test then posts records through the engine's cloud command before opening the screen
 * for that baby. Answers arrive asynchronously, so await, until and the polling loop alternate
 * main-looper idling with short real sleeps under a ten-second wall-clock limit. Only then do they
 * read the activity's mItems, its adapter and its visible list rows.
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
import android.view.View;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.server.AppServer;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.server.TimelineApi;
import com.dw.btime.shopping.view.ActiListItem;
import com.dw.btime.shopping.view.ActiStatItemView;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The timeline screen of a baby as the app opens it: what the family posted comes from the
 * server into its rows, newest first, followed by the statistics rows of the months; a tap on a
 * record's date flips the line below it between the weekday and the baby's age.
 */
@RunWith(AppTestRunner.class)
public class TimeLineActivityTest {
    /**
     * The baby's id, used in the server state, in every intent and in every posted record, so the
     * screen, the baby list and the records all refer to the same baby.
     */
    private static final long BID = 5151;
    private AppServer server;

    @Before
    public void setUp() {
        server = new AppServer();
        // The TimelineApi object is not kept; it is created only for what its constructor does
        // with server.
        new TimelineApi(server);
        try {
            server.start();
        } catch (Exception e) {
            // A startup failure is rethrown unchecked, so setUp stops before the engine is pointed
            // at a server that is not running.
            throw new RuntimeException(e);
        }
        BTEngine engine = BTEngine.singleton();
        // BTEngine is a process-wide singleton: it is initialised only on the first run, and later
        // tests reuse it and reset its config below.
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        Config config = engine.getConfig();
        // Each test's server has its own base URL, so the host is set again. Clearing token and
        // user and marking the config logged out forces a fresh /auth, whose arg1 must be 0.
        config.setHost(server.getBaseUrl());
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        UserData user = new UserData();
        user.setEmail("family@example.com");
        user.setPwd("secret-1");
        user.setScreenName("Mum");
        // Registers the account the baby will be attached to; the token this leaves in config is
        // what findSession looks up below.
        assertEquals(0, await("/user/reg", engine.getUserMgr().register(user, false, true, null, false)).arg1);

        BabyData baby = new BabyData();
        baby.setBID(BID);
        baby.setNickName("Leo");
        baby.setRelationship(0);
        baby.setBabyType(0);
        baby.setBirthday(new GregorianCalendar(2020, Calendar.MARCH, 10).getTime());
        // The baby is written straight into the server state and linked to the signed-in session's
        // account. The engine then refreshes its baby list, so getBaby(BID) is known before any
        // screen opens.
        ServerState state = server.getState();
        state.babies.put(BID, baby);
        state.findSession(config.getToken()).account.babyIds.add(BID);
        assertEquals(0, await("/baby/list/get", engine.getBabyMgr().refreshBabyList()).arg1);
        assertNotNull(engine.getBabyMgr().getBaby(BID));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opening_showsThePostedActivitiesNewestFirst_thenTheMonths() {
        post("first steps", new GregorianCalendar(2023, Calendar.JUNE, 14, 10, 0));
        // Posted at the current time, this record is newer than first steps and must be listed
        // first.
        post("at the park", Calendar.getInstance());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        intent.putExtra("bid", BID);
        TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();

        List<String> shown = new ArrayList<String>();
        boolean statRow = false;
        // Ten-second wall-clock limit. Each round idles the main looper by 400 ms and sleeps 20 ms
        // of real time so that work off the main thread can progress.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // shown and statRow are rebuilt from mItems on every round, so only the latest state
            // decides; mItems may still be null before the first load.
            shown.clear();
            statRow = false;
            if (activity.mItems != null) {
                for (Common.Item item : activity.mItems) {
                    if (item instanceof ActiListItem && ((ActiListItem) item).des != null) {
                        shown.add(((ActiListItem) item).des.toString());
                    } else if (item instanceof ActiStatItemView.StatItem) {
                        statRow = true;
                    }
                }
            }
            // Stops as soon as both records and at least one statistics row are in. On timeout,
            // the assertions below report what was last seen.
            if (shown.size() == 2 && statRow) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(2, shown.size());
        assertEquals("at the park", shown.get(0));
        assertEquals("first steps", shown.get(1));
        assertTrue(statRow);
        // The adapter must expose exactly the rows in mItems.
        assertEquals(activity.mItems.size(), activity.mAdapter.getCount());

        // a tap on a record's date (month and day) flips the line below between weekday and age
        assertEquals("Jun 14 Wed", text(activity, "first steps", R.id.month, R.id.day, R.id.yun_date));
        // Each pass taps the record's date and checks the line below it: the first tap shows the
        // age, the second returns to the weekday. The record lies 1191 days after the birthday set
        // in setUp, so Day 1192 counts the birthday as day 1.
        for (String age : new String[] {"Day 1192", "Wed"}) {
            View date = row(activity, "first steps").findViewById(R.id.date);
            // A zero height or hidden date fails here, rather than later as a wrong text after a
            // click that landed on nothing laid out.
            assertTrue(date.isShown() && date.getHeight() > 0);
            date.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(age, text(activity, "first steps", R.id.yun_date));
        }
    }

    @Test
    public void scrollingToTheEnd_loadsTheOlderActivities() {
        // 21 records, one per day, which is one more than the 20 the first page holds.
        for (int day = 1; day <= 21; day++) {
            post("day " + day, new GregorianCalendar(2023, Calendar.JUNE, day, 10, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class);
        intent.putExtra("bid", BID);
        TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
        // the first page holds 20; the month rows follow its "more" row
        assertTrue(until(() -> records(activity) == 20 && activity.mItems.get(activity.mItems.size() - 1) instanceof ActiStatItemView.StatItem));

        // Selecting the last adapter position scrolls to the end, which must load the remaining
        // older record.
        activity.mListView.setSelection(activity.mAdapter.getCount() - 1);
        assertTrue(until(() -> records(activity) == 21));
    }

    private static int records(TimeLineActivity activity) {
        int n = 0;
        // Counts only record rows, skipping statistics and other rows; a null mItems counts as 0.
        for (int i = 0; activity.mItems != null && i < activity.mItems.size(); i++) {
            n += activity.mItems.get(i) instanceof ActiListItem ? 1 : 0;
        }
        return n;
    }

    private static boolean until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        // Checked before each round, so a condition that is already true costs no idling; the
        // final check after the loop still lets a late success through.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** The shown row of the record des. */
    private static View row(TimeLineActivity activity, String des) {
        // Only the list's attached children are searched, so the record must be on screen; rows
        // without a des view are skipped.
        for (int i = 0; i < activity.mListView.getChildCount(); i++) {
            View row = activity.mListView.getChildAt(i);
            TextView text = row.findViewById(R.id.des);
            if (text != null && des.contentEquals(text.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + des);
    }

    /** The shown texts of the views ids of the record des's row, separated by spaces. */
    private static String text(TimeLineActivity activity, String des, int... ids) {
        View row = row(activity, des);
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            TextView view = row.findViewById(id);
            assertTrue(view.isShown());
            // A space goes only between texts, so three views read as Jun 14 Wed, with no leading
            // or trailing space.
            sb.append(sb.length() > 0 ? " " : "").append(view.getText());
        }
        return sb.toString();
    }

    private void post(String des, Calendar time) {
        Activity act = new Activity();
        act.setBID(BID);
        act.setDes(des);
        act.setActiTime(time.getTime());
        // Posts the record straight through the engine's cloud command with listeners that do
        // nothing, then waits for its answer on /acti/new.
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
    }

    /** Runs the main looper until the answer to requestId is posted under path. */
    private Message await(String path, int requestId) {
        final Message[] got = new Message[1];
        // Other answers on the same path are told apart by their requestId and ignored.
        BTMessageLooper.OnMessageListener listener = msg -> {
            if (msg.getData().getInt("requestId") == requestId) {
                // Message.obtain(msg) keeps a copy, since the looper may recycle the original once
                // dispatch returns.
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        looper.registerReceiver(path, listener);
        try {
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                // idle runs only what is due now, without moving the clock; the 20 ms sleep gives
                // background work real time.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            // Unregistered in finally, so the listener never outlives this call, even when the
            // wait times out.
            looper.unregisterReceiver(listener);
        }
        // Null here means no answer came within ten seconds of real time.
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
