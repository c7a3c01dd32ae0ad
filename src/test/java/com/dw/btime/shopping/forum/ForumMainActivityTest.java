package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.view.View;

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
 * Forum home: the groups page offers the groups to join, a group joined there moves to "my groups"
 * on the server, and the topics tab lists the recommended topics, selected ones first.
 */
@RunWith(AppTestRunner.class)
public class ForumMainActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = ForumTestSupport.startServerAndSignUp("home@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void joiningAGroup_andReadingTheRecommendedTopics() {
        ForumMainActivity activity = Robolectric.buildActivity(ForumMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumMainActivity.class)).setup().get();
        View root = activity.findViewById(R.id.vp_pager);
        View name = ForumTestSupport.waitForText(root, "Newborn care");
        View row = name;
        while (row.findViewById(R.id.imgbtn_add_group) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.imgbtn_add_group).performClick();
        ForumTestSupport.waitForText(root, activity.getString(2131297636, 1));

        Message msg = ForumTestSupport.await("/forum/group/get", BTEngine.singleton().getForumMgr().refreshGroups(true));
        List<ForumGroup> mine = ((ForumGroupRecommendListRes) msg.obj).getGroupList();
        assertEquals(1, mine.size());
        assertEquals(201L, mine.get(0).getGroupid().longValue());

        activity.findViewById(R.id.t_container_topic).performClick();
        ForumTestSupport.waitForText(root, "Which pregnancy pillow worked for you?");
        List<String> shown = ForumTestSupport.texts(root);
        assertTrue(shown.toString(), shown.contains("Night feeds: how do you stay awake?"));
    }
}
