/*
 * Drives ForumSearchListActivity through two overloads: one builds the intent with a search type,
 * and the other takes any intent, types the key and clicks Search. After a row is tapped, the test
 * reads the next started intent from the Robolectric shadow. This checks which screen and which id
 * would open, without creating that screen. The help-list test builds ForumHelpTopicListActivity
 * directly, using the extras a just-posted question passes.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravero.webser.forum.api.IForum;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Search and help: a key typed in the forum search finds the groups and topics that hold it and a
 * found topic opens (the topic search from the topics page's search row); a new question in the
 * help group lists the earlier topics like it under the title "Post suggestions", and Done carries
 * on.
 */
@RunWith(AppTestRunner.class)
public class ForumSearchTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = ForumTestSupport.startServerAndSignUp("search@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchingAKey_forGroupsAndForTopics_opensWhatIsFound() {
        // A group search for the key must find the matching group; the absent "Newborn care" shows
        // the results are filtered rather than the whole group list.
        ForumSearchListActivity groups = search(IForum.FORUM_SEARCH_TYPE_GROUP, "puree");
        View list = groups.findViewById(R.id.list);
        ForumTestSupport.waitForText(list, "First foods");
        assertNull(ForumTestSupport.findByText(list, "Newborn care"));
        ForumTestSupport.tapRow(list, "First foods");
        // getNextStartedActivity only hands back the intent the tap asked for; the target is not
        // created, so only its class and the group id extra can be checked.
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals(ForumGroupTopicListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(202L, next.getLongExtra("forum_topic_group_id", 0));

        // the topics page's search row opens the topic search
        ForumMainActivity home = Robolectric.buildActivity(ForumMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumMainActivity.class)).setup().get();
        // The click switches the home page to its topics tab, which is where the search row is.
        home.findViewById(R.id.t_container_topic).performClick();
        ForumTestSupport.tapRow(home.findViewById(R.id.list_view), "Search the forum for topics");
        next = shadowOf(home).getNextStartedActivity();
        // The intent home started is passed on unchanged to search(Intent, String), so the topic
        // search opens exactly as it would from home.
        assertEquals(IForum.FORUM_SEARCH_TYPE_TOPIC.intValue(), next.getIntExtra("type", -1));
        ForumSearchListActivity topics = search(next, "puree");
        list = topics.findViewById(R.id.list);
        ForumTestSupport.tapRow(list, "Sweet potato puree recipe");
        // The other topic must be missing from the results, proving the key narrowed them.
        assertNull(ForumTestSupport.findByText(list, "Night feeds: how do you stay awake?"));
        next = shadowOf(topics).getNextStartedActivity();
        assertEquals(ForumTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5003L, next.getLongExtra("forum_topic_id", 0));
    }

    /** Opens the search of a type as the groups page does, types the key and taps Search. */
    private static ForumSearchListActivity search(int type, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumSearchListActivity.class);
        // Only the type extra is set; search(Intent, String) does the rest.
        intent.putExtra("type", type);
        return search(intent, key);
    }

    private static ForumSearchListActivity search(Intent intent, String key) {
        ForumSearchListActivity activity = Robolectric.buildActivity(ForumSearchListActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_key)).setText(key);
        // The key is typed before the click so the search runs with it. Results load
        // asynchronously, so callers wait through waitForText or tapRow.
        activity.findViewById(R.id.btn_search).performClick();
        return activity;
    }

    @Test
    public void aNewQuestion_listsTheTopicsLikeIt_andNextCarriesOn() {
        // as the help group's topic list opens it after a question was posted there
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumHelpTopicListActivity.class);
        // The id extras go in as long and the tag id as int; Android's typed getters return the
        // default when the stored type differs.
        intent.putExtra("forum_topic_group_id", 1L);
        intent.putExtra("forum_topic_group_tag_id", 0);
        intent.putExtra("title", "Our baby sleeps badly");
        intent.putExtra("scope", "scope_search");
        intent.putExtra("forum_topic_id", 42L);
        ForumHelpTopicListActivity activity = Robolectric.buildActivity(ForumHelpTopicListActivity.class, intent).setup().get();

        // No wait here: the title must already be shown when setup() returns.
        assertNotNull(ForumTestSupport.findByText(activity.findViewById(R.id.titlebar), "Post suggestions"));
        View list = activity.findViewById(R.id.lv_help_topics);
        ForumTestSupport.waitForText(list, "Teething and sleep");
        assertNull(ForumTestSupport.findByText(list, "Night feeds: how do you stay awake?"));
        ForumTestSupport.findByText(activity.findViewById(R.id.titlebar), "Done").performClick();
        // isFinishing shows that Done called finish() on the screen.
        assertTrue(activity.isFinishing());
    }
}
