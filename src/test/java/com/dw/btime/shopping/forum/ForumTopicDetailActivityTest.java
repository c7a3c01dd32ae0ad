/*
 * Opens topic 5002 in ForumTopicDetailActivity and checks it two ways: through the activity's item
 * list, which texts() reads with the activity's static getters, and through fresh post or topic
 * lists fetched with ForumMgr and await. Each test first waits for the opening post and its one
 * reply. It then acts on the screen and polls the server until the change lands, since the
 * screen's requests finish asynchronously. All the polling loops share a ten-second wall-clock
 * deadline and idle in small steps.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bravero.webser.forum.api.ForumReportNumRes;
import com.bravero.webser.forum.api.Post;
import com.bravero.webser.forum.api.PostListRes;
import com.bravero.webser.forum.api.PostPiece;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.forum.view.ForumTopicDetailItem;
import com.dw.btime.shopping.server.AppServer;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.wxapi.WXEntryActivity;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A forum topic as a member reads and answers it: the topic and its replies come from the server
 * into the rows, a reply typed and sent shows at the end and is stored on the server, and deleted
 * from its menu; an empty reply is refused with a tip before anything is sent; the smiley toggle
 * opens the smileys and the scope tabs narrow the replies; the topic's menu reports it.
 */
@RunWith(AppTestRunner.class)
public class ForumTopicDetailActivityTest {
    /** A topic of data/forum.json ("Night feeds"), with its text and one reply. */
    private static final long TID = 5002;
    private AppServer server;

    @Before
    public void setUp() {
        server = ForumTestSupport.startServerAndSignUp("forum@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opening_showsTheTopicThenItsReplies_andASentReplyIsAddedAndStored() {
        ForumTopicDetailActivity activity = open();
        // Row 0 is the opening post and row 1 the reply; each entry is a row's joined text pieces.
        List<String> shown = waitForTexts(activity, 2);
        assertEquals(2, shown.size());
        assertEquals("Our son wakes every two hours. Tips for the night shift?", shown.get(0));
        assertEquals("Take turns with your partner and keep the lights low.", shown.get(1));
        // the opening post is marked as the author's, and the header above it counts the reply
        View screen = activity.getWindow().getDecorView();
        ForumTestSupport.waitForText(screen, "Author");
        long end = System.currentTimeMillis() + 10000;
        // Each round scrolls the list up by 1000 px until the header counting the single reply is
        // visible, since the header sits above the posts.
        while (ForumTestSupport.findByText(screen, "1 Comments") == null && System.currentTimeMillis() < end) {
            ForumTopicDetailActivity.getListView(activity).scrollListBy(-1000);
            ForumTestSupport.idle(100);
        }
        ForumTestSupport.waitForText(screen, "1 Comments");

        ForumTopicDetailActivity.getInputEdit(activity).setText("We sing very quietly.");
        activity.findViewById(R.id.send_btn).performClick();

        // Three rows: the sent reply is appended at the end, and the input box is cleared.
        shown = waitForTexts(activity, 3);
        assertEquals(3, shown.size());
        assertEquals("We sing very quietly.", shown.get(2));
        assertEquals("", ForumTopicDetailActivity.getInputEdit(activity).getText().toString());

        // Fetching fresh from the server proves the reply was stored, not only added on screen.
        Message msg = ForumTestSupport.await("/forum/post/get", BTEngine.singleton().getForumMgr().refreshPostList(TID, 0, "all"));
        assertEquals(0, msg.arg1);
        List<Post> stored = ((PostListRes) msg.obj).getList();
        assertEquals(3, stored.size());
        assertEquals("We sing very quietly.", textOf(stored.get(2).getData()));
        // The stored reply's uid must be the member signed up in setUp.
        assertEquals(BTEngine.singleton().getUserMgr().getUID(), stored.get(2).getUid().longValue());

        // my reply's menu deletes it after asking
        ForumTestSupport.tapRow(screen, "We sing very quietly.");
        ForumTestSupport.pick("Delete");
        assertEquals("Delete this reply?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ForumTestSupport.confirm();
        end = System.currentTimeMillis() + 10000;
        // Polls the server until the post count falls back to 2 or the deadline passes; the idle
        // before each fetch gives the delete request time to finish.
        do {
            ForumTestSupport.idle(100);
            stored = ((PostListRes) ForumTestSupport.await("/forum/post/get",
                    BTEngine.singleton().getForumMgr().refreshPostList(TID, 0, "all")).obj).getList();
        } while (stored.size() > 2 && System.currentTimeMillis() < end);
        assertEquals(2, stored.size());
    }

    @Test
    public void anEmptyReply_isRefusedWithATip_andNothingIsSent() {
        ForumTopicDetailActivity activity = open();
        assertEquals(2, waitForTexts(activity, 2).size());

        // Whitespace only counts as empty, so three spaces must be refused.
        ForumTopicDetailActivity.getInputEdit(activity).setText("   ");
        activity.findViewById(R.id.send_btn).performClick();
        ForumTestSupport.idle(600);

        assertEquals(activity.getString(R.string.str_forum_content_empty), ShadowToast.getTextOfLatestToast());
        // Both the screen rows and the server's list stay at 2, and the screen is not left in a
        // sending state.
        assertEquals(2, texts(activity).size());
        Message msg = ForumTestSupport.await("/forum/post/get", BTEngine.singleton().getForumMgr().refreshPostList(TID, 0, "all"));
        assertEquals(2, ((PostListRes) msg.obj).getList().size());
        assertFalse(ForumTopicDetailActivity.isSending(activity));

        // the reply bar's smiley toggle shows its shape and opens the smileys
        ForumTestSupport.tapSmiley(activity, R.id.expression_toggle, R.id.expression_panel);

        // the scope tabs show their words, and the scope the screen opens in (all) is drawn as the
        // chosen tab before any tap: its word and fill unlike the other two's
        int[] tabs = {R.id.tv_forum_tab_all, R.id.tv_forum_landlord, R.id.tv_forum_photo};
        String[] words = {"All posts", "Author only", "Photos"};
        int[] fills = new int[tabs.length];
        int[] inks = new int[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = activity.findViewById(tabs[i]);
            assertEquals(tab, ForumTestSupport.findByText(activity.getWindow().getDecorView(), words[i]));
            // The cast requires each tab's background to be a GradientDrawable; its default color
            // is taken as the fill.
            fills[i] = ((GradientDrawable) tab.getBackground()).getColor().getDefaultColor();
            inks[i] = tab.getCurrentTextColor();
            // A tab's text color must differ from its own fill, or the word could not be read.
            assertNotEquals(words[i], fills[i], inks[i]);
        }
        for (int i = 1; i < tabs.length; i++) {
            // Tab 0 must differ from both other tabs in fill and in text color, showing it is
            // drawn as chosen before any tap.
            assertNotEquals(words[i], fills[0], fills[i]);
            assertNotEquals(words[i], inks[0], inks[i]);
        }
        // each tab narrows the replies: the author's, those with photos; All posts, tapped after
        // each and last, brings every reply back
        List<String> every = texts(activity);
        // Pairs each tap with the row count expected after it. Author only leaves 1 row (the
        // opening post), All posts gives 2, Photos gives 0, and All posts gives 2 again.
        int[] taps = {1, 0, 2, 0};
        int[] rows = {1, 2, 0, 2};
        for (int t = 0; t < taps.length; t++) {
            activity.findViewById(tabs[taps[t]]).performClick();
            long end = System.currentTimeMillis() + 10000;
            // Filtering reloads asynchronously, so the loop polls for the expected count; the
            // assert message names the tab and the tap number.
            while (texts(activity).size() != rows[t] && System.currentTimeMillis() < end) {
                ForumTestSupport.idle(100);
            }
            assertEquals(words[taps[t]] + ", tap " + (t + 1), rows[t], texts(activity).size());
        }
        // The rows after the final All posts tap must equal those before any tap, in the same
        // order.
        assertEquals(words[0], every, texts(activity));
        // recoloured by the taps, each word still stands out from its tab
        for (int id : tabs) {
            TextView tab = activity.findViewById(id);
            assertNotEquals(((GradientDrawable) tab.getBackground()).getColor().getDefaultColor(), tab.getCurrentTextColor());
        }
    }

    @Test
    public void theMenusFavourite_listsTheTopicAmongMyFavourites() {
        ForumTopicDetailActivity activity = open();
        assertEquals(2, waitForTexts(activity, 2).size());
        android.view.ViewGroup right = (android.view.ViewGroup) activity.findViewById(R.id.title_bar).findViewById(R.id.tool_right);
        // The first child of the right tool area opens the topic menu, with the share cells and
        // the action grid.
        right.getChildAt(0).performClick();
        ForumTestSupport.idle(500);
        // the share cells name where they share to; WeChat hands the topic to WeChat
        for (String to : new String[] {"Moments", "QQ", "Weibo", "QZone", "WeChat"}) {
            assertNotNull(to, ForumTestSupport.findByText(activity.findViewById(R.id.share_content), to));
        }
        ForumTestSupport.findByText(activity.findViewById(R.id.share_content), "WeChat").performClick();
        // The start is recorded on the application's shadow, not on the activity's.
        assertEquals(WXEntryActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ForumTestSupport.idle(500);
        // The menu is opened a second time to reach the favourite cell.
        right.getChildAt(0).performClick();
        ForumTestSupport.idle(500);
        ForumTestSupport.tapRow(activity.findViewById(R.id.grid_view), activity.getString(2131296319));

        long me = BTEngine.singleton().getUserMgr().getUID();
        List<com.bravero.webser.forum.api.Topic> favourites = null;
        long end = System.currentTimeMillis() + 10000;
        do {
            ForumTestSupport.idle(100);
            Message msg = ForumTestSupport.await("/forum/topic/get",
                    BTEngine.singleton().getForumMgr().refreshTopicList(me, "favorite", 0, 0, false, true));
            favourites = ((com.bravero.webser.forum.api.TopicListRes) msg.obj).getList();
        } while (favourites.isEmpty() && System.currentTimeMillis() < end);
        assertEquals(1, favourites.size());
        // Exactly one favourite, and it is this topic.
        assertEquals(TID, favourites.get(0).getTid().longValue());
    }

    @Test
    public void theMenusReport_asksAndReportsTheTopic() {
        ForumTopicDetailActivity activity = open();
        assertEquals(2, waitForTexts(activity, 2).size());
        android.view.ViewGroup right = (android.view.ViewGroup) activity.findViewById(R.id.title_bar).findViewById(R.id.tool_right);
        right.getChildAt(0).performClick();
        ForumTestSupport.idle(500);
        ForumTestSupport.tapRow(activity.findViewById(R.id.grid_view), "Report");
        assertEquals("Report this topic?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ForumTestSupport.confirm();
        int reported = 0;
        long end = System.currentTimeMillis() + 10000;
        // Polls the report count until it is nonzero; exactly one topic report is expected.
        do {
            ForumTestSupport.idle(100);
            reported = ((ForumReportNumRes) ForumTestSupport.await("/forum/opt/report/num/get",
                    BTEngine.singleton().getForumMgr().refreshReportNum(201)).obj).getTopicNum();
        } while (reported == 0 && System.currentTimeMillis() < end);
        assertEquals(1, reported);
    }

    /** Opens the topic by id, as a link or a notification does. */
    private ForumTopicDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumTopicDetailActivity.class);
        intent.putExtra("forum_topic_id", TID);
        intent.putExtra("is_module_skip", true);
        return Robolectric.buildActivity(ForumTopicDetailActivity.class, intent).setup().get();
    }

    /** The text of each post row, in list order, once at least count rows show (10 s at most). */
    private List<String> waitForTexts(ForumTopicDetailActivity activity, int count) {
        // Returns whatever is shown at the deadline, possibly fewer than count rows; callers
        // assert the size.
        List<String> shown = texts(activity);
        long end = System.currentTimeMillis() + 10000;
        while (shown.size() < count && System.currentTimeMillis() < end) {
            ForumTestSupport.idle(100);
            shown = texts(activity);
        }
        return shown;
    }

    private static List<String> texts(ForumTopicDetailActivity activity) {
        List<String> shown = new ArrayList<String>();
        List<Common.Item> items = ForumTopicDetailActivity.getItems(activity);
        if (items != null) {
            for (Common.Item item : items) {
                // Only ForumTopicDetailItem rows are counted, so header items are skipped. An item
                // whose pieces hold no text still adds an empty string.
                if (item instanceof ForumTopicDetailItem) {
                    StringBuilder sb = new StringBuilder();
                    List<PostPiece> pieces = ((ForumTopicDetailItem) item).postPieces;
                    if (pieces != null) {
                        for (PostPiece piece : pieces) {
                            // Only pieces of type 0 are joined; the null check avoids an unboxing
                            // exception.
                            if (piece.getType() != null && piece.getType() == 0) {
                                sb.append(piece.getData());
                            }
                        }
                    }
                    shown.add(sb.toString());
                }
            }
        }
        return shown;
    }

    private static String textOf(String data) {
        // The post data is a JSON array of PostPiece, and its first piece's data is returned, so
        // the reply text must be the first piece.
        List<PostPiece> pieces = GsonUtil.createGson().fromJson(data, new TypeToken<List<PostPiece>>() { }.getType());
        assertNotNull(pieces);
        assertTrue(pieces.size() > 0);
        return pieces.get(0).getData();
    }
}
