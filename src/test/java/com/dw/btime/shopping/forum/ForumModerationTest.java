/*
 * Exercises the moderator screens against a local AppServer with a newly signed-up user. The test
 * first files reports through ForumMgr on one post of topic 5002 and on topics 5002 and 5003. In
 * the report manager for group 201, it ignores the reported topic and deletes the reported reply,
 * polling the server's report count and post list for up to ten seconds after each action. It then
 * turns on the operator flag only while the forum menu intent is fetched, opens the
 * reported-topics list with it, and checks that a row opens topic 5003.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravero.webser.forum.api.ForumReportNumRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostListRes;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.server.AppServer;
import com.dw.btime.shopping.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Moderator tools: in a group host's report manager a reported topic is ignored and a reported
 * reply deleted, and a reported topic shows among the operators' reported topics and opens.
 */
@RunWith(AppTestRunner.class)
public class ForumModerationTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = ForumTestSupport.startServerAndSignUp("moderator@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportedPostsAndTopics_areListed_andHandled() {
        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        // Index 1 is the reply rather than the topic's first post, so deleting it later leaves one
        // post.
        long pid = posts(5002).get(1).getPid();
        assertEquals(0, ForumTestSupport.await("/forum/report", mgr.requestReport("post", pid, "")).arg1);
        assertEquals(0, ForumTestSupport.await("/forum/report", mgr.requestReport("topic", 5002, "")).arg1);
        assertEquals(0, ForumTestSupport.await("/forum/report", mgr.requestReport("topic", 5003, "")).arg1);

        // the group host's report manager, as the group's topic list opens it: topics, then posts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumReportMgrActivity.class);
        intent.putExtra("forum_topic_group_id", 201L);
        ForumReportMgrActivity mgrScreen = Robolectric.buildActivity(ForumReportMgrActivity.class, intent).setup().get();
        View list = mgrScreen.findViewById(R.id.lv);
        // Ignores the report on topic 5002, then polls group 201's reported-topic count until it
        // reaches 0.
        tap(list, "Night feeds: how do you stay awake?", R.id.tv_ignore);
        long end = System.currentTimeMillis() + 10000;
        while (reportedTopics() > 0 && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        assertEquals(0, reportedTopics());

        // tab_1 switches the manager to reported posts; the same list view is reused.
        mgrScreen.findViewById(R.id.tab_1).performClick();
        tap(list, "Take turns with your partner and keep the lights low.", R.id.tv_delete);
        end = System.currentTimeMillis() + 10000;
        // Polls until only the first post remains, which shows the reported reply is gone on the
        // server.
        while (posts(5002).size() > 1 && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        assertEquals(1, posts(5002).size());

        // the operators' list of reported topics, as the forum menu opens it
        Utils.IS_FORUM_OPERATER = true;
        try {
            intent = ForumTestSupport.fromForumMenu("Reported topics");
        } finally {
            Utils.IS_FORUM_OPERATER = false;
        }
        // The menu entry must open the list with scope "report".
        assertEquals("report", intent.getStringExtra("scope"));
        ForumReportTopicListActivity topics = Robolectric.buildActivity(ForumReportTopicListActivity.class, intent).setup().get();
        ForumTestSupport.tapRow(topics.findViewById(R.id.topic_lv), "Sweet potato puree recipe");
        Intent next = shadowOf(topics).getNextStartedActivity();
        assertEquals(ForumTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5003L, next.getLongExtra("forum_topic_id", 0));
    }

    /** Taps the button of the report row that shows text. */
    private static void tap(View list, String text, int button) {
        // Climbs the parents from the row's text until it reaches a view that contains the button,
        // then clicks that view's button.
        View row = ForumTestSupport.waitForText(list, text);
        while (row.findViewById(button) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(button).performClick();
    }

    /**
     * Reads the reported-topic count for group 201 from the "/forum/opt/report/num/get" reply.
     */
    private static int reportedTopics() {
        return ((ForumReportNumRes) ForumTestSupport.await("/forum/opt/report/num/get",
                BTEngine.singleton().getForumMgr().refreshReportNum(201)).obj).getTopicNum();
    }

    /**
     * Fetches the topic's current posts from the server.
     */
    private static List<Post> posts(long tid) {
        return ((PostListRes) ForumTestSupport.await("/forum/post/get",
                BTEngine.singleton().getForumMgr().refreshPostList(tid, 0, "all")).obj).getList();
    }
}
