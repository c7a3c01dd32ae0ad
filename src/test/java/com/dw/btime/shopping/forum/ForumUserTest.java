/*
 * Opens member 9001's profile, follows its topic count to the list screen that the profile starts,
 * and checks that only her topic is listed. It then adds topic 5004 as a favourite through
 * ForumMgr, so the server already holds it. Next it opens the signed-up member's own profile from
 * the forum menu and follows the favourites count. list() builds whichever list screen a profile
 * asked for, from the very intent the profile started.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bravero.webser.forum.api.Topic;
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

/**
 * Forum users and their topic lists: another member's profile shows her and lists the topics she
 * started; my own profile, opened from the forum menu, lists the topics I keep as favourites.
 */
@RunWith(AppTestRunner.class)
public class ForumUserTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = ForumTestSupport.startServerAndSignUp("user@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aMembersProfile_listsHerTopics_andMineListsMyFavourites() {
        ForumUserActivity anna = open(9001);
        // The whole root view is searched because the profile's text need not sit under the name
        // view; the wait also covers the profile loading.
        ForumTestSupport.waitForText(anna.findViewById(R.id.name).getRootView(), "Mum of two, group host");
        assertEquals("Anna", String.valueOf(((android.widget.TextView) anna.findViewById(R.id.name)).getText()));
        anna.findViewById(R.id.topic_count).performClick();
        ForumTopicListActivity owned = list(anna);
        View root = owned.getWindow().getDecorView();
        ForumTestSupport.waitForText(root, "Which pregnancy pillow worked for you?");
        assertNull(ForumTestSupport.findByText(root, "Best parks for strollers"));

        Topic parks = new Topic();
        parks.setTid(5004L);
        parks.setGroupid(301L);
        parks.setTitle("Best parks for strollers");
        // Added on the server before the own profile opens, so the favourites list it loads
        // already holds the topic.
        assertEquals(0, ForumTestSupport.await("/forum/topic/favorite/add",
                BTEngine.singleton().getForumMgr().addFavoriteTopic(5004, parks)).arg1);
        ForumUserActivity me = Robolectric.buildActivity(ForumUserActivity.class,
                ForumTestSupport.fromForumMenu("My forum profile")).setup().get();
        // The menu must open the profile with the signed-up member's own uid.
        assertEquals(BTEngine.singleton().getUserMgr().getUID(), me.getIntent().getLongExtra("uid", 0));
        // Idles in 50 ms steps, up to 200 times, while header_layout is still shown; the loop ends
        // early once it is hidden, and the test goes on either way.
        for (int i = 0; i < 200 && me.findViewById(R.id.header_layout).isShown(); i++) {
            ForumTestSupport.idle(50);
        }
        me.findViewById(R.id.favor_count).performClick();
        root = list(me).getWindow().getDecorView();
        ForumTestSupport.waitForText(root, "Best parks for strollers");
        assertNull(ForumTestSupport.findByText(root, "Which pregnancy pillow worked for you?"));
    }

    private static ForumUserActivity open(long uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumUserActivity.class);
        intent.putExtra("uid", uid);
        return Robolectric.buildActivity(ForumUserActivity.class, intent).setup().get();
    }

    private static ForumTopicListActivity list(ForumUserActivity user) {
        // Asserts that the profile started the list screen, then builds that screen from the same
        // intent so its extras carry over.
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(ForumTopicListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForumTopicListActivity.class, next).setup().get();
    }
}
