package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostListRes;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.ForumMgr;
import com.dw.btime.shopping.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Moderator tools: a reported reply shows among the reported posts and is deleted from there, and a
 * reported topic shows among the reported topics and opens for handling.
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
        long pid = posts(5002).get(1).getPid();
        assertEquals(0, ForumTestSupport.await("/forum/report", mgr.requestReport("post", pid, "")).arg1);
        assertEquals(0, ForumTestSupport.await("/forum/report", mgr.requestReport("topic", 5003, "")).arg1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumReportedPostListActivity.class);
        intent.putExtra("scope", "report");
        ForumReportedPostListActivity reported = Robolectric.buildActivity(ForumReportedPostListActivity.class, intent).setup().get();
        View list = reported.findViewById(R.id.lv_container);
        ForumTestSupport.tapRow(list, "Take turns with your partner and keep the lights low.");
        ForumTestSupport.pick(reported.getString(R.string.str_treasury_opt_delete));
        long end = System.currentTimeMillis() + 10000;
        while (posts(5002).size() > 1 && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        assertEquals(1, posts(5002).size());

        intent = new Intent(RuntimeEnvironment.getApplication(), ForumReportTopicListActivity.class);
        intent.putExtra("forum_topic_group_id", -101L);
        intent.putExtra("scope", "report");
        ForumReportTopicListActivity topics = Robolectric.buildActivity(ForumReportTopicListActivity.class, intent).setup().get();
        ForumTestSupport.tapRow(topics.findViewById(R.id.topic_lv), "Sweet potato puree recipe");
        Intent next = shadowOf(topics).getNextStartedActivity();
        assertEquals(ForumTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5003L, next.getLongExtra("forum_topic_id", 0));
    }

    private static List<Post> posts(long tid) {
        return ((PostListRes) ForumTestSupport.await("/forum/post/get",
                BTEngine.singleton().getForumMgr().refreshPostList(tid, 0, "all")).obj).getList();
    }
}
