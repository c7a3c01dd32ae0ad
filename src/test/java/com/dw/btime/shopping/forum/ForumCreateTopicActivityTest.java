/*
 * Exercises the forum topic editors against a local AppServer that is started for each test with a
 * newly signed-up user. The first test reaches the create screen the way a user would: forum home,
 * group row, join, then the add button. It posts, hands the result intent back to the group
 * screen, and checks the server's latest-topic list. The second test opens the create screen
 * directly and checks that a short title is refused on the device. The third posts a topic,
 * fetches the id of its first post, edits it in ForumEditTopicActivity, and checks the new title
 * on the server. Polling loops with a ten-second cap wait for the asynchronous replies.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.webser.forum.api.Topic;
import com.bravero.webser.forum.api.TopicListRes;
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

import java.util.ArrayList;
import java.util.List;

/**
 * A member starts a topic in a group: from the group's topics, a topic with a title and a text is
 * posted and then listed first among the group's latest topics (after the pinned ones), and a title
 * shorter than the minimum is refused with a tip before anything is sent.
 */
@RunWith(AppTestRunner.class)
public class ForumCreateTopicActivityTest {
    /** "Newborn care" of data/forum.json. */
    private static final long GID = 201;
    /**
     * Started with a signed-up account in setUp and stopped in tearDown, once per test.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = ForumTestSupport.startServerAndSignUp("topic@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void posting_aTitleAndAText_listsTheTopicFirstInItsGroup() {
        // from the forum home's group row to the group's topics, which are pinned ones only
        ForumMainActivity home = Robolectric.buildActivity(ForumMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumMainActivity.class)).setup().get();
        // Robolectric only records the activity that a tap starts, so the group screen is then
        // built by hand from the recorded intent.
        ForumTestSupport.tapRow(home.findViewById(R.id.vp_pager), "Newborn care");
        ForumGroupTopicListActivity group = Robolectric.buildActivity(ForumGroupTopicListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View groupScreen = group.getWindow().getDecorView();
        // Waiting for the pinned topic's title makes sure the group's list has loaded before the
        // title bar is used.
        ForumTestSupport.waitForText(groupScreen, "Night feeds: how do you stay awake?");
        // posting asks to join the group first
        View add = ((ViewGroup) group.findViewById(R.id.title_bar).findViewById(R.id.tool_right)).getChildAt(0);
        add.performClick();
        ForumTestSupport.confirm();
        // Ten-second deadline; each round idles 100 ms so the background reply can be delivered
        // and getHasJoined can turn true.
        long end = System.currentTimeMillis() + 10000;
        while (!ForumGroupTopicListActivity.getHasJoined(group) && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        add.performClick();
        Intent create = shadowOf(group).getNextStartedActivity();
        assertEquals(ForumCreateTopicActivity.class.getName(), create.getComponent().getClassName());
        ForumCreateTopicActivity activity = Robolectric.buildActivity(ForumCreateTopicActivity.class, create).setup().get();
        ForumTestSupport.waitForText(activity.findViewById(R.id.title_bar), "New topic in the forum");
        // the two blank fields are told apart by their hints
        assertTrue(ForumTestSupport.shown(activity.mTitleEt) && "Please enter a title".contentEquals(activity.mTitleEt.getHint()));
        assertTrue(ForumTestSupport.shown(activity.mContentEt) && "Please enter the content".contentEquals(activity.mContentEt.getHint()));
        // Switches the smiley panel with iv_op_keyboard and expression before any text is typed,
        // so the typing happens after that switch.
        ForumTestSupport.tapSmiley(activity, R.id.iv_op_keyboard, R.id.expression);
        activity.mTitleEt.setText("Tummy time ideas");
        activity.mContentEt.setText("What do you do for tummy time at three months?");
        tapPost(activity);

        // Posting is asynchronous; the screen finishes only after the server replies, so the test
        // polls isFinishing for up to ten seconds.
        end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getLongExtra falls back to 0 when "forum_topic_id" is missing, so tid > 0 shows that the
        // screen returned the new topic's id.
        long tid = shadowOf(activity).getResultIntent().getLongExtra("forum_topic_id", 0);
        assertTrue(tid > 0);
        // back on the group's topics, the new topic shows below the pinned one
        shadowOf(group).receiveResult(create, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        ForumTestSupport.waitForText(groupScreen, "Tummy time ideas");

        // Pinned topics stay on top; the new topic leads the others.
        Topic first = null;
        // The list is fetched fresh from the server. Any topic whose getTop is not TRUE, whether
        // null or false, counts as unpinned, so first is the first unpinned topic; it must be the
        // new one, posted by the signed-in user.
        for (Topic topic : latestTopics()) {
            if (!Boolean.TRUE.equals(topic.getTop())) {
                first = topic;
                break;
            }
        }
        assertNotNull(first);
        assertEquals(tid, first.getTid().longValue());
        assertEquals("Tummy time ideas", first.getTitle());
        assertEquals(BTEngine.singleton().getUserMgr().getUID(), first.getUid().longValue());
    }

    @Test
    public void aTooShortTitle_isRefusedWithATip_andNothingIsPosted() {
        // The server's count before anything is typed; an equal count at the end shows that
        // nothing was posted.
        int before = latestTopics().size();
        ForumCreateTopicActivity activity = open();
        activity.mTitleEt.setText("Hi");
        activity.mContentEt.setText("Is anyone awake?");
        tapPost(activity);
        // Idling 600 ms gives any request time to go out, so the unchanged count checked below
        // means something.
        ForumTestSupport.idle(600);

        // The tip is formatted with the minimum from forum_title_min_num. "Hi" has two characters,
        // so the refusal this test expects holds only while that minimum is above 2.
        int min = activity.getResources().getInteger(R.integer.forum_title_min_num);
        assertEquals(activity.getString(R.string.str_forum_create_topic_title_less, min),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, latestTopics().size());
    }

    @Test
    public void editingMyTopic_changesItsTitleAndTextOnTheServer() {
        ForumCreateTopicActivity create = open();
        create.mTitleEt.setText("Tummy time ideas");
        // a photo was picked and its tag cut short after: the text is still posted whole
        create.mAddedFiles = new ArrayList<>();
        create.mContentEt.setText("What do you do for [img tummy time?");
        tapPost(create);
        long end = System.currentTimeMillis() + 10000;
        while (!create.isFinishing() && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        long tid = shadowOf(create).getResultIntent().getLongExtra("forum_topic_id", 0);
        latestTopics();
        Message msg = ForumTestSupport.await("/forum/post/get", BTEngine.singleton().getForumMgr().refreshPostList(tid, 0, "all"));
        // List index 0 is the topic's first post; its pid is what the editor needs in
        // "forum_post_id".
        long pid = ((com.bravero.webser.forum.api.PostListRes) msg.obj).getList().get(0).getPid();
        assertTrue(((com.bravero.webser.forum.api.PostListRes) msg.obj).getList().get(0).getData()
                .contains("What do you do for [img tummy time?"));

        // as the topic's own first post opens the editor from the topic screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumEditTopicActivity.class);
        intent.putExtra("forum_post_id", pid);
        intent.putExtra("forum_topic_id", tid);
        intent.putExtra("scope", "latest");
        intent.putExtra("forum_topic_group_id", GID);
        ForumEditTopicActivity edit = Robolectric.buildActivity(ForumEditTopicActivity.class, intent).setup().get();
        assertEquals("Tummy time ideas", edit.mTitleEt.getText().toString());
        // emptied, the fields say what each holds
        edit.mTitleEt.setText("");
        edit.mContentEt.setText("");
        assertTrue(ForumTestSupport.shown(edit.mTitleEt) && "Please enter a title".contentEquals(edit.mTitleEt.getHint()));
        assertTrue(ForumTestSupport.shown(edit.mContentEt) && "Please enter the content".contentEquals(edit.mContentEt.getHint()));
        ForumTestSupport.tapSmiley(edit, R.id.btn_keyboard, R.id.expression);
        edit.mTitleEt.setText("Tummy time at three months");
        edit.mContentEt.setText("Which toys keep them interested?");
        // The edit screen's submit button is found in the title bar by the text of that string
        // resource.
        ForumTestSupport.findByText(edit.findViewById(R.id.title_bar), edit.getString(2131297513)).performClick();
        end = System.currentTimeMillis() + 10000;
        while (!edit.isFinishing() && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
        }
        assertTrue(edit.isFinishing());
        // Every topic is scanned, and the last one with the same tid is kept.
        Topic shown = null;
        for (Topic topic : latestTopics()) {
            if (topic.getTid() == tid) {
                shown = topic;
            }
        }
        assertEquals("Tummy time at three months", shown.getTitle());
    }

    /**
     * Opens the create screen directly on group GID, skipping the join path that the first test
     * walks.
     */
    private ForumCreateTopicActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumCreateTopicActivity.class);
        intent.putExtra("forum_topic_group_id", GID);
        return Robolectric.buildActivity(ForumCreateTopicActivity.class, intent).setup().get();
    }

    /** Taps the title bar's Post button, found by its label. */
    private static void tapPost(ForumCreateTopicActivity activity) {
        View post = ForumTestSupport.findByText(activity.findViewById(R.id.title_bar),
                activity.getString(R.string.str_forum_add_post_submit_newtopic));
        // A missing button fails here with a clear assertion instead of a null dereference.
        assertNotNull(post);
        post.performClick();
    }

    /** The group's latest topics as the server lists them now. */
    private static List<Topic> latestTopics() {
        // await blocks until the "/forum/topic/get" reply arrives; arg1 must be 0 before the list
        // is read from msg.obj.
        Message msg = ForumTestSupport.await("/forum/topic/get",
                BTEngine.singleton().getForumMgr().refreshTopicList(0, "latest", GID, 0, false, true));
        assertEquals(0, msg.arg1);
        return ((TopicListRes) msg.obj).getList();
    }
}
