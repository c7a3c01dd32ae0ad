/*
 * Checks how two failures look to the user, against the local server. The first test silences the
 * signed-up user in group 201 through ForumMgr and then replies to topic 5002 from its detail
 * screen. It polls the latest toast for up to ten seconds until it equals a string resource, then
 * confirms on the server that the topic still has its two posts. The second test stops the server
 * before a user profile is opened, so the profile load fails and the error view must show the
 * network-error string.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Message;

import com.bravero.webser.forum.api.PostListRes;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The forum's refusals as the user sees them: the server's message is shown and nothing is stored. */
@RunWith(AppTestRunner.class)
public class ForumErrorsTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = ForumTestSupport.startServerAndSignUp("errors@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSilencedMembersReply_isRefusedWithTheServersMessage() {
        long me = BTEngine.singleton().getUserMgr().getUID();
        // Silences the current user, me, in group 201; arg1 0 is the accepted reply the rest of
        // the test depends on.
        assertEquals(0, ForumTestSupport.await("/forum/opt/silenced/add",
                BTEngine.singleton().getForumMgr().refreshOptSilencedAdd(201, me, "all", 0, 0, 3)).arg1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumTopicDetailActivity.class);
        intent.putExtra("forum_topic_id", 5002L);
        intent.putExtra("is_module_skip", true);
        ForumTopicDetailActivity activity = Robolectric.buildActivity(ForumTopicDetailActivity.class, intent).setup().get();
        ForumTestSupport.waitForText(activity.findViewById(R.id.listview), "Take turns with your partner and keep the lights low.");
        ForumTopicDetailActivity.getInputEdit(activity).setText("Me again.");
        activity.findViewById(R.id.send_btn).performClick();

        // The expected text is read from that resource. The loop reads the latest toast again
        // every 100 ms, because the refusal arrives only after the server answers.
        String refused = activity.getString(2131297594);
        long end = System.currentTimeMillis() + 10000;
        while (!refused.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        Message msg = ForumTestSupport.await("/forum/post/get", BTEngine.singleton().getForumMgr().refreshPostList(5002, 0, "all"));
        // The count is still two, the number of posts before the reply, so the refused reply was
        // not stored.
        assertEquals(2, ((PostListRes) msg.obj).getList().size());
    }

    @Test
    public void aProfileThatCannotBeLoaded_showsTheNetworkError() {
        // The server is stopped before the screen is built, so every request the profile makes
        // fails.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumUserActivity.class);
        intent.putExtra("uid", 424242L);
        ForumUserActivity activity = Robolectric.buildActivity(ForumUserActivity.class, intent).setup().get();
        ForumTestSupport.waitForText(activity.findViewById(R.id.error_view), activity.getString(R.string.str_util_empty_net_error));
    }
}
