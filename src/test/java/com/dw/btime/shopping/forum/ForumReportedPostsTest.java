/*
 * Reports a reply through ForumMgr on a freshly signed-up local AppServer, then builds the
 * reported-posts screen from the intent the forum menu starts and waits until that reply's text
 * appears in its list. The operator flag is a static field shared across tests, so it is set only
 * around the screen part and always reset.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

/** The operators' list of reported replies, as the forum menu opens it, shows a reported reply. */
@RunWith(AppTestRunner.class)
public class ForumReportedPostsTest {
    private AppServer server;

    @Before
    public void setUp() {
        // Each test gets its own server and a newly signed-up member; tearDown stops the server so
        // the next setUp starts clean.
        server = ForumTestSupport.startServerAndSignUp("operator@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportedReply_isListed() {
        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        // Index 1 is the first reply, because index 0 of a topic's post list is its opening post
        // (the same order the topic screen test checks).
        long pid = ((PostListRes) ForumTestSupport.await("/forum/post/get",
                mgr.refreshPostList(5002, 0, "all")).obj).getList().get(1).getPid();
        // A zero arg1 is read as success here, as with every await in these tests.
        assertEquals(0, ForumTestSupport.await("/forum/report", mgr.requestReport("post", pid, "")).arg1);

        // Set before the activity is built so setup already sees it; the finally clears it even
        // when a wait fails, so later tests never run as operator.
        Utils.IS_FORUM_OPERATER = true;
        try {
            Intent intent = ForumTestSupport.fromForumMenu("Reported posts");
            ForumReportedPostListActivity screen = Robolectric.buildActivity(ForumReportedPostListActivity.class, intent).setup().get();
            ForumTestSupport.waitForText(screen.findViewById(R.id.tb_title), "Reported posts");
            ForumTestSupport.waitForText(screen.findViewById(R.id.lv_container),
                    "Take turns with your partner and keep the lights low.");
        } finally {
            Utils.IS_FORUM_OPERATER = false;
        }
    }
}
