/*
 * Walks through the group screens in the order a user would: the all-groups list filtered by a
 * tag, the tapped group's topic list, and that group's detail screen. Each screen is built from
 * the intent the previous one started, because Robolectric only records started activities.
 * Joining and leaving are checked on the server through myGroups, which asks ForumMgr for the
 * groups list and is polled for up to ten seconds after each click.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupRecommendListRes;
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

import java.util.List;

/**
 * Groups: the all-groups screen lists a tag's groups, a group opens its topics, and the group's
 * detail screen shows its rule and joins and leaves it.
 */
@RunWith(AppTestRunner.class)
public class ForumGroupsTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = ForumTestSupport.startServerAndSignUp("groups@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void browsingATag_openingAGroup_andJoiningAndLeavingIt() {
        ForumAllGroupListActivity all = Robolectric.buildActivity(ForumAllGroupListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumAllGroupListActivity.class)).setup().get();
        ForumTestSupport.tapRow(all.findViewById(R.id.lv_tag), "Babies");
        ForumTestSupport.waitForText(all.getWindow().getDecorView(), "First foods");
        // Once the Babies tag is chosen, "Weekend outings" must not be shown, so the list holds
        // only that tag's groups.
        assertTrue(ForumTestSupport.findByText(all.getWindow().getDecorView(), "Weekend outings") == null);
        ForumTestSupport.tapRow(all.getWindow().getDecorView(), "Newborn care");

        Intent topicsIntent = shadowOf(all).getNextStartedActivity();
        assertEquals(ForumGroupTopicListActivity.class.getName(), topicsIntent.getComponent().getClassName());
        ForumGroupTopicListActivity topics = Robolectric.buildActivity(ForumGroupTopicListActivity.class, topicsIntent).setup().get();
        ForumTestSupport.waitForText(topics.getWindow().getDecorView(), "Night feeds: how do you stay awake?");
        // The group header on the topic list starts the detail screen, whose intent is taken next.
        topics.findViewById(R.id.group_detail_lyt).performClick();

        Intent detailIntent = shadowOf(topics).getNextStartedActivity();
        ForumGroupDetailActivity detail = Robolectric.buildActivity(ForumGroupDetailActivity.class, detailIntent).setup().get();
        ForumTestSupport.waitForText(detail.getWindow().getDecorView(), "Medical questions belong with your doctor.");
        // bt_add joins on its first click. The loop polls myGroups until the server lists a group.
        detail.findViewById(R.id.bt_add).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (myGroups().isEmpty() && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        // The first listed group must be 201, the one joined.
        assertEquals(201L, myGroups().get(0).getGroupid().longValue());

        // Idles 300 ms, then clicks bt_add again; this time it asks for confirmation, which
        // confirm accepts, and the loop waits until the server's list is empty.
        ForumTestSupport.idle(300);
        detail.findViewById(R.id.bt_add).performClick();
        ForumTestSupport.confirm();
        end = System.currentTimeMillis() + 10000;
        while (!myGroups().isEmpty() && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        assertTrue(myGroups().isEmpty());
    }

    private static List<ForumGroup> myGroups() {
        // await blocks until the "/forum/group/get" reply arrives; the group list is read from the
        // ForumGroupRecommendListRes in msg.obj.
        Message msg = ForumTestSupport.await("/forum/group/get", BTEngine.singleton().getForumMgr().refreshGroups(false));
        return ((ForumGroupRecommendListRes) msg.obj).getGroupList();
    }
}
