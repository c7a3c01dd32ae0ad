/*
 * Exercises the forum home screen against a local AppServer started for each test with a newly
 * signed-up user. The first test joins a group from the groups page and checks the join on the
 * server. It follows the group row and the "All groups" row to the activities they start, leaves
 * the group through a long press, and reads the topics tab. The second test sets up data through
 * ForumMgr and UserMgr: the first user creates a topic, a second registered account replies, and
 * the first user logs back in. The test then opens the reply from the messages tab and answers it.
 * assertTabsReadable checks the tab labels before and after the selection changes.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.forum.api.ForumGroup;
import com.bravero.webser.forum.api.ForumGroupRecommendListRes;
import com.bravero.webser.forum.api.NewTopicData;
import com.bravero.webser.forum.api.NewTopicRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostListRes;
import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.user.api.UserData;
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
 * Forum home: its tabs' labels can be read whichever is selected, the groups page offers the
 * groups to join, a group joined there moves to "my groups" on the server, its row opens it and its
 * long press leaves it, the "All groups" row lists them all, the topics tab lists the recommended
 * topics, and the messages tab shows a reply to my topic, whose menu opens the topic and answers
 * the reply.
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
        assertTabsReadable(activity);
        View name = ForumTestSupport.waitForText(root, "Newborn care");
        View row = name;
        // Climbs the parents from the name text until it reaches a view that contains the add
        // button, which is the group's row.
        while (row.findViewById(R.id.imgbtn_add_group) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.imgbtn_add_group).performClick();
        // Waits until that string resource, formatted with a count of 1, appears on the page after
        // the join.
        ForumTestSupport.waitForText(root, activity.getString(2131297636, 1));

        // Confirms the join on the server: exactly one group, 201.
        Message msg = ForumTestSupport.await("/forum/group/get", BTEngine.singleton().getForumMgr().refreshGroups(true));
        List<ForumGroup> mine = ((ForumGroupRecommendListRes) msg.obj).getGroupList();
        assertEquals(1, mine.size());
        assertEquals(201L, mine.get(0).getGroupid().longValue());

        // the group's row opens that group, the "All groups" row the list of all groups, and a
        // long press on the joined group offers to leave it
        ForumTestSupport.tapRow(root, "Newborn care");
        // The group row's intent must target the topic list with "forum_topic_group_id" 201.
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumGroupTopicListActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(201L, group.getLongExtra("forum_topic_group_id", 0));
        ForumTestSupport.tapRow(root, "All groups");
        assertEquals(ForumAllGroupListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.longPressRow(root, "Newborn care");
        ForumTestSupport.pick("Leave the group");
        ForumTestSupport.confirm();
        // The loop idles first and then refetches, repeating until the list is empty or ten
        // seconds pass.
        long end = System.currentTimeMillis() + 10000;
        do {
            ForumTestSupport.idle(100);
            msg = ForumTestSupport.await("/forum/group/get", BTEngine.singleton().getForumMgr().refreshGroups(true));
        } while (!((ForumGroupRecommendListRes) msg.obj).getGroupList().isEmpty() && System.currentTimeMillis() < end);
        assertTrue(((ForumGroupRecommendListRes) msg.obj).getGroupList().isEmpty());

        // Switches to the topics tab; the labels are checked again because the selected tab has
        // changed.
        activity.findViewById(R.id.t_container_topic).performClick();
        assertTabsReadable(activity);
        View topics = activity.findViewById(R.id.list_view);
        ForumTestSupport.waitForText(topics, "Which pregnancy pillow worked for you?");
        ForumTestSupport.waitForText(topics, "Night feeds: how do you stay awake?");
    }

    @Test
    public void aReplyToMyTopic_showsAmongMyMessages() {
        ForumMgr mgr = BTEngine.singleton().getForumMgr();
        // The topic is created through ForumMgr with one text post, so the test starts with a
        // known tid.
        NewTopicData data = new NewTopicData();
        Topic topic = new Topic();
        topic.setGroupid(201L);
        topic.setTitle("Swaddle or sleeping bag?");
        data.setTopic(topic);
        data.setPost(post("Which do you use in summer?"));
        Message made = ForumTestSupport.await("/forum/topic/new", mgr.requestCreateTopic(data, "latest", 201, false));
        long tid = ((NewTopicRes) made.obj).getTopic().getTid();

        // The reply is posted after the second account is registered and before the first account
        // logs in again, so it comes from another user and lands on the first user's topic.
        UserData dad = new UserData();
        dad.setEmail("dad@example.com");
        dad.setPwd("secret-2");
        dad.setScreenName("Dad");
        assertEquals(0, ForumTestSupport.await("/user/reg", BTEngine.singleton().getUserMgr().register(dad, false, true, null, false)).arg1);
        Post reply = post("A light sleeping bag.");
        reply.setTid(tid);
        assertEquals(0, ForumTestSupport.await("/forum/post/new", mgr.requestCreatePost(reply, "all", tid, false)).arg1);
        assertEquals(0, ForumTestSupport.await("/user/login", BTEngine.singleton().getUserMgr().login("home@example.com", "secret-1")).arg1);

        ForumMainActivity activity = Robolectric.buildActivity(ForumMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumMainActivity.class)).setup().get();
        activity.findViewById(R.id.t_container_msg).performClick();
        ForumTestSupport.tapRow(activity.findViewById(R.id.vp_pager), "A light sleeping bag.");
        ForumTestSupport.pick("View topic");
        Intent topicIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForumTopicDetailActivity.class.getName(), topicIntent.getComponent().getClassName());
        assertEquals(tid, topicIntent.getLongExtra("forum_topic_id", 0));
        ForumTestSupport.tapRow(activity.findViewById(R.id.vp_pager), "A light sleeping bag.");
        // The reply action's menu label is the text of two string resources joined.
        ForumTestSupport.pick(activity.getString(2131297547) + activity.getString(2131296316));

        Intent replyIntent = shadowOf(activity).getNextStartedActivity();
        ForumReplyPostActivity replyScreen = Robolectric.buildActivity(ForumReplyPostActivity.class, replyIntent).setup().get();
        ForumTestSupport.tapSmiley(replyScreen, R.id.show_exp_iv, R.id.expression);
        ((EditText) replyScreen.findViewById(R.id.content_et)).setText("Thanks, we will try one.");
        ForumTestSupport.findByText(replyScreen.findViewById(R.id.title_bar), replyScreen.getString(R.string.str_next)).performClick();
        List<Post> stored = null;
        long end = System.currentTimeMillis() + 10000;
        // Three posts are expected: the topic's first post, the second account's reply, and this
        // answer. The loop polls until there are three or ten seconds pass.
        do {
            ForumTestSupport.idle(100);
            stored = ((PostListRes) ForumTestSupport.await("/forum/post/get", mgr.refreshPostList(tid, 0, "all")).obj).getList();
        } while (stored.size() < 3 && System.currentTimeMillis() < end);
        assertEquals(3, stored.size());
        assertTrue(stored.get(2).getData().contains("Thanks, we will try one."));
    }

    /** Each tab's label, selected or not, is shown and stands out from the tab bar behind it. */
    private static void assertTabsReadable(ForumMainActivity activity) {
        View bar = (View) activity.findViewById(R.id.t_container_group).getParent();
        // The cast requires the tab bar's background to be a ColorDrawable.
        int back = ((ColorDrawable) bar.getBackground()).getColor();
        for (int id : new int[] {R.id.tv_tab_group, R.id.tv_tab_topic, R.id.tv_tab_msg}) {
            TextView tab = activity.findViewById(id);
            assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
            // Contrast is (lighter + 0.05) / (darker + 0.05) of the two luminances. White on black
            // gives 1.05 / 0.05 = 21 and passes; luminance 0.2 on 0.1 gives 0.25 / 0.15 ≈ 1.67 and
            // fails the 3 minimum.
            float a = Color.luminance(tab.getCurrentTextColor()) + 0.05f;
            float b = Color.luminance(back) + 0.05f;
            assertTrue(tab.getText() + " is hard to read", Math.max(a, b) / Math.min(a, b) >= 3f);
        }
    }

    private static Post post(String text) {
        Post post = new Post();
        // Wraps the text as a one-item JSON array of type 0, which is the body format the tests
        // later search with contains.
        post.setData("[{\"type\":0,\"data\":\"" + text + "\"}]");
        return post;
    }
}
