/*
 * Drives the event screens through Robolectric against an AppServer with EventApi attached, and a
 * new server is started for every test. setUp points the BTEngine singleton's Config at that
 * server and clears any token or user left by an earlier test. It then authenticates and registers
 * a new account, so each test begins signed in. Each test seeds server data through EventMgr and
 * waits for the matching answer with await, or builds an activity and polls its items with
 * waitUntil while pumping the main looper. rendersRow then forces a layout to show that the list
 * adapter turns those items into real row views.
 */
package com.dw.btime.shopping.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.event.api.TrialScore;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.EventMgr;
import com.dw.btime.shopping.event.view.EventPostListItem;
import com.dw.btime.shopping.event.view.EventPostListItemView;
import com.dw.btime.shopping.event.view.EventReportItem;
import com.dw.btime.shopping.event.view.EventReportListItemView;
import com.dw.btime.shopping.event.view.EventTopicItem;
import com.dw.btime.shopping.server.AppServer;
import com.dw.btime.shopping.server.EventApi;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The event screens as the app opens them against the server stand-in: the topic list shows the
 * topics, a topic's page shows the user's entry and says the user has joined, and a trial shows
 * one score bar per factor on its report form and lists the report once written.
 */
@RunWith(AppTestRunner.class)
public class EventScreensTest {
    /** Topics of stubs/.../data/events.json: a photo contest and a trial. */
    private static final long CONTEST = 501;
    private static final long TRIAL = 503;
    /**
     * A new server is created in setUp and stopped in tearDown, so posts and reports made by one
     * test are never visible to the next.
     */
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        // The EventApi instance is not kept, and it is created before start() so its handlers
        // exist when the first request arrives.
        new EventApi(server);
        server.start();
        // BTEngine is a process-wide singleton, so it is initialised only in the first test; later
        // tests reuse it and only reconfigure it below.
        BTEngine engine = BTEngine.singleton();
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        Config config = engine.getConfig();
        // Every request now goes to this test's server, and the cleared token, user and logout
        // flag make doAuth start from a signed-out state instead of reusing an earlier session.
        config.setHost(server.getBaseUrl());
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
        // doAuth returns a request id, and await pumps the looper until the answer for that id
        // arrives; every step in these tests treats arg1 == 0 as success.
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        UserData user = new UserData();
        user.setEmail("event-screens@example.com");
        user.setPwd("secret-1");
        user.setScreenName("Dad");
        // Registers on the fresh server, leaving the engine with a signed-in user whose posts and
        // reports the tests below create and then expect to see.
        assertEquals(0, await("/user/reg", engine.getUserMgr().register(user, false, true, null, false)).arg1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void topicList_showsTheServersTopics() {
        // setup() runs create, start and resume; the topics load asynchronously, so the titles are
        // polled below instead of read at once.
        final EventTopicListActivity activity = Robolectric.buildActivity(EventTopicListActivity.class).setup().get();
        final List<String> titles = new ArrayList<String>();
        waitUntil(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // The list is rebuilt on every poll, so a half-loaded list can't leave stale
                // titles behind.
                titles.clear();
                List<Common.Item> items = EventTopicListActivity.getItems(activity);
                if (items != null) {
                    for (Common.Item item : items) {
                        if (item instanceof EventTopicItem) {
                            titles.add(((EventTopicItem) item).title);
                        }
                    }
                }
                // Four is the number of topics in the server's event data; polling stops once all
                // of them are present.
                return titles.size() == 4;
            }
        });
        assertEquals(4, titles.size());
        // Checking the first and last titles shows that the server's order is kept, not just the
        // count.
        assertEquals("Baby's first smile", titles.get(0));
        assertEquals("Sing a lullaby", titles.get(3));
        // The adapter's count must equal the item list, which proves the loaded items reached the
        // ListView and not only the activity's model.
        assertEquals(EventTopicListActivity.getItems(activity).size(),
                EventTopicListActivity.getListView(activity).getAdapter().getCount());
    }

    @Test
    public void topicPage_showsTheUsersEntry_andSaysJoined() {
        EventMgr mgr = BTEngine.singleton().getEventMgr();
        // The topic list is loaded into EventMgr before the post is created in the CONTEST topic.
        assertEquals(0, await("/event/topic/list/get", mgr.refreshEventTopicList(0, true)).arg1);
        EventPost post = new EventPost();
        post.setTid(CONTEST);
        post.setDes("a big smile");
        // An empty item list gives a text-only entry with no media.
        post.setItemList(new ArrayList<EventPostItem>());
        assertEquals(0, await("/event/post/new", mgr.requestCreatePost(post)).arg1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventPostListActivity.class);
        // The page reads the topic from this extra; with no extra, it would not be showing the
        // CONTEST topic.
        intent.putExtra("event_topic_id", CONTEST);
        final EventPostListActivity activity = Robolectric.buildActivity(EventPostListActivity.class, intent)
                .setup().get();
        final List<String> shown = new ArrayList<String>();
        waitUntil(new BooleanSupplier() {
            public boolean getAsBoolean() {
                shown.clear();
                if (activity.mItems != null) {
                    for (Common.Item item : activity.mItems) {
                        if (item instanceof EventPostListItem) {
                            shown.add(((EventPostListItem) item).des);
                        }
                    }
                }
                // Exactly one post must be shown, the one made above; any other post in the topic
                // would fail the check.
                return shown.size() == 1 && "a big smile".equals(shown.get(0));
            }
        });
        assertTrue(rendersRow(activity.mListView, EventPostListItemView.class));
        TextView status = (TextView) activity.findViewById(R.id.event_topic_join_status_text);
        // The status text comes from the topic's state after the user's own post, and it must read
        // as joined.
        assertEquals(activity.getString(R.string.str_event_joined), status.getText().toString());
    }

    @Test
    public void trial_formHasAScoreBarPerFactor_andTheWrittenReportIsListed() {
        EventMgr mgr = BTEngine.singleton().getEventMgr();
        // Loads the trial's reports first; getDefaultReport() is read after this load, and its
        // factors set both the form's bar count and the scores sent below.
        assertEquals(0, await("/event/trial/reports/get", mgr.refreshTrialReports(TRIAL, null, 0, true)).arg1);
        Intent form = new Intent(RuntimeEnvironment.getApplication(), EventCreateReportActivity.class);
        form.putExtra("event_topic_id", TRIAL);
        EventCreateReportActivity formActivity = Robolectric.buildActivity(EventCreateReportActivity.class, form)
                .setup().get();
        ViewGroup scores = (ViewGroup) formActivity.findViewById(R.id.score_container);
        // One child view in the score container per factor: 4 factors must give 4 bars.
        assertEquals(mgr.getDefaultReport().getTrialScores().size(), scores.getChildCount());

        TrialReport report = new TrialReport();
        report.setTid(TRIAL);
        report.setTrialExperience("Soft and mild");
        report.setAdvantage("Lasts long");
        List<TrialScore> given = new ArrayList<TrialScore>();
        // Every factor gets a score, copied by id with the value 5, so the report covers each bar
        // the form would show.
        for (TrialScore factor : mgr.getDefaultReport().getTrialScores()) {
            TrialScore s = new TrialScore();
            s.setId(factor.getId());
            s.setScore(5);
            given.add(s);
        }
        report.setTrialScores(given);
        // The report is stored on the server before the list screen opens, so the list's first
        // load must include it.
        assertEquals(0, await("/event/trial/report/add", mgr.refreshAddTrialReport(report)).arg1);

        Intent list = new Intent(RuntimeEnvironment.getApplication(), EventReportListActivity.class);
        list.putExtra("event_topic_id", TRIAL);
        final EventReportListActivity activity = Robolectric.buildActivity(EventReportListActivity.class, list)
                .setup().get();
        final List<String> shown = new ArrayList<String>();
        waitUntil(new BooleanSupplier() {
            public boolean getAsBoolean() {
                shown.clear();
                List<Common.Item> items = EventReportListActivity.getItems(activity);
                if (items != null) {
                    for (Common.Item item : items) {
                        if (item instanceof EventReportItem) {
                            shown.add(((EventReportItem) item).trialExperience);
                        }
                    }
                }
                // Only the report just written may be listed, and it is recognised by its
                // experience text.
                return shown.size() == 1 && "Soft and mild".equals(shown.get(0));
            }
        });
        assertTrue(rendersRow(EventReportListActivity.getListView(activity), EventReportListItemView.class));
        // The report is written, so the bar that opens the form is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_comment_bottom).getVisibility());
    }

    /** Lays the list out on a phone-sized area and tells whether one of its rows is a rowType. */
    private static boolean rendersRow(ListView list, Class<?> rowType) {
        // ListView creates row views only during layout, so without measure and layout
        // getChildCount stays 0; the exact 480×1600 specs give it a fixed area to fill.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Only rows laid out inside that area are children, so the wanted row must be among the
        // first ones that fit.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowType.isInstance(list.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    private static void waitUntil(BooleanSupplier done) {
        // The deadline is wall-clock time, so a condition that never holds ends the loop after
        // about 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the paused main looper's clock ahead by 200 ms and runs the tasks that
            // fall due, so delayed posts also run; the short real sleep lets work on other threads
            // move forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more after the loop, so a timeout fails the test here instead of letting it
        // go on with half-loaded data.
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper until the answer to requestId is posted under path. */
    private static Message await(String path, int requestId) {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand back the message.
        final Message[] got = new Message[1];
        BTMessageLooper.OnMessageListener listener = msg -> {
            // Filtering on requestId ignores other answers on the same path, such as those from
            // screens or earlier requests.
            if (msg.getData().getInt("requestId") == requestId) {
                // The message is copied with Message.obtain, since the original may be recycled
                // once it has been dispatched.
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        // The listener is registered before the looper is pumped, because the answer is only
        // delivered while the main looper runs.
        looper.registerReceiver(path, listener);
        try {
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                // idle() runs only tasks already due and does not move the clock, unlike the
                // idleFor in waitUntil.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            // Unregistered in finally, so a timed-out wait can't leave a listener that catches
            // later tests' answers.
            looper.unregisterReceiver(listener);
        }
        // A null result means no answer with this requestId arrived within 10 s.
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
