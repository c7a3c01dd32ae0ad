/*
 * Runs EventMgr against an AppServer carrying EventApi, reached over HTTP through the host set in
 * the engine's config. setUp authenticates from a logged-out state and then registers a new user,
 * so each test starts signed in. Each manager call returns a request id. The private wait helper
 * runs the main looper until the answer with that id arrives under the request's path on the
 * engine's message looper, and then the tests read the manager's caches.
 */
package com.dw.btime.shopping.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.bravero.webser.event.api.EventPost;
import com.bravero.webser.event.api.EventPostItem;
import com.bravero.webser.event.api.EventTopic;
import com.bravero.webser.event.api.IEvent;
import com.bravero.webser.event.api.TrialReport;
import com.bravero.webser.event.api.TrialReportListRes;
import com.bravero.webser.event.api.TrialScore;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.server.AppServer;
import com.dw.btime.shopping.server.EventApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Events as EventMgr fills them from the server stand-in: joining a topic marks it joined and
 * lists the post, a like is counted once even when sent twice, a deleted post leaves the list,
 * and a trial report written by the user is listed and turns the trial to "written".
 */
@RunWith(AppTestRunner.class)
public class EventMgrTest {
    /** Topics of stubs/.../data/events.json: a photo contest and a trial. */
    private static final long CONTEST = 501;
    private static final long TRIAL = 503;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        new EventApi(server);
        server.start();
        // BTEngine is one instance shared by the whole run. It is initialised only while it has no
        // config, so later tests reuse it and only change its settings.
        BTEngine engine = BTEngine.singleton();
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        Config config = engine.getConfig();
        config.setHost(server.getBaseUrl());
        // Token and user are cleared and logout is set, so doAuth starts logged out. Auth must
        // answer 0 before register is sent.
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        UserData user = new UserData();
        user.setEmail("events@example.com");
        user.setPwd("secret-1");
        user.setScreenName("Mum");
        assertEquals(0, await("/user/reg", engine.getUserMgr().register(user, false, true, null, false)).arg1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void joinedPost_isListed_likedOnce_andGoneWhenDeleted() {
        EventMgr mgr = BTEngine.singleton().getEventMgr();
        assertEquals(0, await("/event/topic/list/get", mgr.refreshEventTopicList(0, true)).arg1);
        List<EventTopic> topics = mgr.getEventTopics("all");
        assertNotNull(topics);
        // The first topic listed must be the contest, and it starts out not joined.
        assertEquals(CONTEST, (long) topics.get(0).getTid());
        assertFalse(mgr.getEventTopicFromCache(CONTEST).getHasJoin());

        EventPost post = new EventPost();
        post.setTid(CONTEST);
        post.setDes("first smile");
        post.setItemList(new ArrayList<EventPostItem>());
        // Creating a post on the topic updates the cached topic, which becomes joined with a post
        // count of 1.
        assertEquals(0, await("/event/post/new", mgr.requestCreatePost(post)).arg1);
        EventTopic joined = mgr.getEventTopicFromCache(CONTEST);
        assertTrue(joined.getHasJoin());
        assertEquals(1, (int) joined.getPostNum());

        assertEquals(0, await("/event/topic/post/list/get",
                mgr.refreshEventPostList(CONTEST, "latest", 0, true)).arg1);
        List<EventPost> posts = mgr.getEventPosts(CONTEST, "latest");
        assertEquals(1, posts.size());
        assertEquals("first smile", posts.get(0).getDes());
        long pid = posts.get(0).getPid();

        assertEquals(0, await("/event/post/like", mgr.requestAddLike("latest", CONTEST, pid)).arg1);
        // A second like is refused as already given: the post stays liked, counted once.
        assertEquals(IEvent.ERR_POST_IS_LIKED,
                await("/event/post/like", mgr.requestAddLike("latest", CONTEST, pid)).arg1);
        // The post is read from the cache again after both likes, so it shows the count the
        // manager kept.
        EventPost liked = mgr.getEventPosts(CONTEST, "latest").get(0);
        assertTrue(liked.getLiked());
        assertEquals(1, (int) liked.getLikeNum());

        // deleteEventPost gives no request id here, so awaitAny takes any message on the delete
        // path. Its data names the post under event_post_id.
        mgr.deleteEventPost(liked);
        Message deleted = awaitAny("/event/post/delete");
        assertEquals(0, deleted.arg1);
        assertEquals(pid, deleted.getData().getLong("event_post_id"));
        List<EventPost> left = mgr.getEventPosts(CONTEST, "latest");
        // Either a null or an empty cached list counts as the post being gone.
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    public void writtenTrialReport_isListed_andTheTrialCountsAsWritten() {
        EventMgr mgr = BTEngine.singleton().getEventMgr();
        Message first = await("/event/trial/reports/get", mgr.refreshTrialReports(TRIAL, null, 0, true));
        assertEquals(0, first.arg1);
        // Status is 1 before the user writes a report, and the second fetch expects 2 afterwards.
        assertEquals(1, (int) ((TrialReportListRes) first.obj).getStatus());
        assertTrue(mgr.getTrialReports(TRIAL).isEmpty());
        TrialReport form = mgr.getDefaultReport();
        assertEquals("Baby bath set", form.getTrialTitle());
        assertEquals(3, form.getTrialScores().size());

        TrialReport report = new TrialReport();
        report.setTid(TRIAL);
        report.setTrialExperience("Gentle on the skin");
        report.setAdvantage("Smells nice");
        List<TrialScore> scores = new ArrayList<TrialScore>();
        // The report gets one score per factor of the default form, each with the factor's id and
        // a score of 4. So whichever score is the default one reads 4.
        for (TrialScore factor : form.getTrialScores()) {
            TrialScore s = new TrialScore();
            s.setId(factor.getId());
            s.setScore(4);
            scores.add(s);
        }
        report.setTrialScores(scores);
        assertEquals(0, await("/event/trial/report/add", mgr.refreshAddTrialReport(report)).arg1);

        Message again = await("/event/trial/reports/get", mgr.refreshTrialReports(TRIAL, null, 0, true));
        assertEquals(2, (int) ((TrialReportListRes) again.obj).getStatus());
        List<TrialReport> reports = mgr.getTrialReports(TRIAL);
        assertEquals(1, reports.size());
        assertEquals("Gentle on the skin", reports.get(0).getTrialExperience());
        assertEquals(4, (int) reports.get(0).getDefaultTrialScore().getScore());
    }

    /** Runs the main looper until the answer to requestId is posted under path. */
    private Message await(String path, int requestId) {
        return wait(path, requestId, true);
    }

    /** Runs the main looper until any message is posted under path. */
    private Message awaitAny(String path) {
        return wait(path, 0, false);
    }

    /**
     * The request is already sent when this runs. The listener is registered before the main
     * looper is idled, and the looper is then idled every 20 ms for at most 10 seconds. With
     * matchId false, any message on the path is taken and requestId is ignored.
     */
    private Message wait(String path, final int requestId, final boolean matchId) {
        final Message[] got = new Message[1];
        BTMessageLooper.OnMessageListener listener = msg -> {
            if (!matchId || msg.getData().getInt("requestId") == requestId) {
                // A copy is kept so the test reads the fields as they were at delivery, even if
                // the sender reuses msg.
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
                    // Restores the interrupt flag. The loop then keeps going until an answer
                    // arrives or the deadline passes.
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            // Unregistering in finally keeps listeners from piling up on the shared looper across
            // calls and tests, even after a timeout.
            looper.unregisterReceiver(listener);
        }
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
