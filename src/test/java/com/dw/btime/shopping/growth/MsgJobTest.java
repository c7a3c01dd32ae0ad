/*
 * Runs MsgActivity and the message tab against the session's server state. listOpenClear seeds one
 * unread notification on both the server account and the local config, then checks the list, the
 * unread reset, opening a welcome page and clearing. eachKindOfMessageOpensItsScreen first writes
 * notifications straight into MsgDao to see where each type leads. It then signs a second account
 * in, joins the baby by its invite code, comments and adds records. Finally it signs the first
 * account back in and follows the resulting rows from MainTabActivity. Helpers build Notification
 * objects, AddRecoder screens and text dumps of rows.
 */
package com.dw.btime.shopping.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.webser.activity.api.Activity;
import com.bravero.webser.activity.api.NewActivityRes;
import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.Relative;
import com.bravero.webser.notification.api.Notification;
import com.bravero.webser.notification.api.SystemNotificationData;
import com.dw.btime.shopping.AddRecoder;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.MsgActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TimeLineActivity;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.dao.MsgDao;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.MsgListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Msg tab: the user's messages listed (which resets the unread count), opened and cleared. */
@RunWith(AppTestRunner.class)
public class MsgJobTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = GrowthFixture.signedIn("msg@example.com");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void listOpenClear() {
        // The server account is found through the session token, so the test can set and read its
        // unread counts directly.
        ServerState.Account account = session.server.getState().findSession(session.config.getToken()).account;
        // Server and local counts both start at 1, and listing the messages must bring both down
        // to 0.
        account.unread.put("notification", 1);
        session.config.setUnreadNotiCount(1);

        MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)).setup().get();
        ListView list = msgs.findViewById(R.id.lv_msg);
        // One welcome row is expected, and rows formats each one as owner, colon, content.
        GrowthFixture.waitFor(() -> rows(list).size() == 1);
        assertEquals(msgs.getString(R.string.sys_msg_owner) + ": Welcome to the family diary", rows(list).get(0));
        // The server count is read on each poll until the list load has reset it.
        GrowthFixture.waitFor(() -> account.unread.get("notification") == 0);
        assertEquals(0, session.config.getUnreadNotiCount());

        // a system message with a page opens it in the in-app web view
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The message row sits at the header count in ListView positions, and its page opens in
        // Help with the URL passed as webview_url.
        Intent page = shadowOf(msgs).getNextStartedActivity();
        assertEquals(Help.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.example.com/help/welcome.html", page.getStringExtra("webview_url"));

        // more, clear, confirm: the list empties here and on the server
        GrowthFixture.tapRightTool(msgs.findViewById(R.id.title_bar));
        // The right tool shows a list alert whose first item is clear, and the confirm alert that
        // follows is accepted with its positive button.
        assertEquals("Clear all messages",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        GrowthFixture.tapItem(0);
        GrowthFixture.tapButton(AlertDialog.BUTTON_POSITIVE);
        GrowthFixture.waitFor(() -> rows(list).isEmpty());
        // After a server refresh, the local list for the user's uid must be empty, so the clear
        // reached the server.
        assertEquals(0, session.await("/notification/get", session.engine.getMsgMgr().refreshMsgList(20, 0L, true)).arg1);
        assertEquals(0, session.engine.getMsgMgr().getMsgList(session.engine.getUserMgr().getUID()).size());
    }

    @Test
    public void eachKindOfMessageOpensItsScreen() {
        long bid = GrowthFixture.baby(session, "Leo");
        long uid = session.engine.getUserMgr().getUID();
        session.config.setUnreadNotiCount(0);
        // The relative names this baby and uid + 1, a uid other than the signed-in one.
        Relative relative = new Relative();
        relative.setBID(bid);
        relative.setUID(uid + 1);
        relative.setTitle("Grandma");
        SystemNotificationData page = new SystemNotificationData();
        page.setDes("Read this");
        page.setUrl("https://www.example.com/outside.html");
        page.setAction(3);
        List<Notification> stored = new ArrayList<Notification>();
        // Ids 2 and 3 also set the creation times through message, 2 s and 3 s before now.
        stored.add(message(2, uid, 7001, relative));
        stored.add(message(3, uid, 1000, page));
        // The DAO is emptied and then filled directly, and the count is asserted with no waiting,
        // so these rows come from local storage.
        MsgDao.Instance().deleteAll();
        MsgDao.Instance().insertList(stored);

        MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)).setup().get();
        ListView list = msgs.findViewById(R.id.lv_msg);
        assertEquals(2, rows(list).size());
        // Keyed by notiType: an intent with a component gives its short class name plus the bid
        // extra, and an implicit one gives its action plus the host of its data.
        Map<Integer, String> opened = new HashMap<Integer, String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof MsgListItem) {
                // The adapter index serves as the click position because it comes from the same
                // adapter; header entries fail the instanceof test.
                list.performItemClick(null, i, 0);
                Intent started = shadowOf(msgs).getNextStartedActivity();
                opened.put(((MsgListItem) row).notiType, started.getComponent() != null
                        ? started.getComponent().getShortClassName() + " " + started.getLongExtra("bid", 0)
                        : started.getAction() + " " + started.getData().getHost());
            }
        }
        // Type 7001 must open RelationshipList for this baby, and type 1000 a plain VIEW intent to
        // the page's host.
        assertEquals(".RelationshipList " + bid, opened.get(7001));
        assertEquals(Intent.ACTION_VIEW + " www.example.com", opened.get(1000));

        // Dad ("dad") joins Leo by the invite code and comments on Mum's record
        Activity record = new Activity();
        // The record is posted through CloudCommand with listeners that do nothing, and await
        // still yields the reply, whose activity id is used for the comment below.
        record.setBID(bid);
        record.setDes("first steps");
        record.setActiTime(new Date());
        long actId = ((NewActivityRes) session.await("/acti/new", session.engine.getCloudCommand().runPost("/acti/new",
                null, record, NewActivityRes.class, new CloudCommand.OnResponseListener() {
                    public void onResponse(int requestId, int result, Object data) {
                    }

                    public void afterResponse(int requestId, int result, Object response, Bundle params) {
                    }
                })).obj).getActi().getActid();
        // The baby is read from the server state for its secret, which the invite code needs.
        BabyData leo = session.server.getState().babies.get(bid);
        session.signIn("dad@example.com", "secret-1");
        // A long plus a String concatenates, so the code is the bid's digits followed by the
        // secret.
        assertEquals(0, session.await("/baby/relative/add/current_user",
                session.engine.getBabyMgr().addCurUser(leo.getBID() + leo.getSecret())).arg1);
        assertEquals(0, session.await("/acti/get", session.engine.getActivityMgr().refreshActivityList(bid, "baby", 0, 0)).arg1);
        // CommentActivity gets bid and actId as extras; the comment is typed, then sent with the
        // add button.
        CommentActivity detail = Robolectric.buildActivity(CommentActivity.class, new Intent()
                .putExtra("bid", bid).putExtra("actId", actId)).setup().get();
        ((EditText) detail.findViewById(R.id.comment_et)).setText("so cute");
        detail.findViewById(R.id.add_comment_iv).performClick();
        // Integer.valueOf(1).equals(...) copes with a missing entry: a null count keeps the loop
        // polling where unboxing would throw.
        GrowthFixture.waitFor(() -> Integer.valueOf(1).equals(session.server.getState().accounts.get(uid).unread.get("notification")));

        // Dad adds records to Leo: an empty one is refused with a tip and tells nobody; one of
        // today and one dated three days back reach the server and each tells Mum
        AddRecoder empty = recoder(bid, "   ");
        // Three spaces count as empty, so a toast appears and the screen stays open.
        GrowthFixture.tapRightTool(empty.findViewById(R.id.title_bar));
        assertEquals(empty.getString(R.string.str_add_recoder_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        // Today's record is saved from a screen kept in no variable; only the server's unread
        // count shows it arrived.
        GrowthFixture.tapRightTool(recoder(bid, "new tooth").findViewById(R.id.title_bar));
        AddRecoder back = recoder(bid, "first bath");
        // 3 × 24 × 3600 × 1000L = 259 200 000 ms, and the trailing L makes the last multiplication
        // long.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L;
        // The time picker is never run; its result goes straight to the recorder with date_type 2
        // and the chosen milliseconds.
        back.findViewById(R.id.content_time).performClick();
        Intent pickTime = shadowOf(back).getNextStartedActivity();
        shadowOf(back).receiveResult(pickTime, android.app.Activity.RESULT_OK,
                new Intent().putExtra("date_type", 2).putExtra("selected_time", threeDaysAgo));
        GrowthFixture.tapRightTool(back.findViewById(R.id.title_bar));
        // The comment plus two records make 3 unread on the first account.
        GrowthFixture.waitFor(() -> Integer.valueOf(3).equals(session.server.getState().accounts.get(uid).unread.get("notification")));

        // Mum's Msg tab gets Dad's comment, which opens the record's comments
        assertEquals(0, session.await("/user/login", session.engine.getUserMgr().login("msg@example.com", "secret-1")).arg1);
        // The first account logs back in through UserMgr, and its baby list is reloaded before the
        // main screen is built.
        assertEquals(0, session.await("/baby/list/get", session.engine.getBabyMgr().refreshBabyList()).arg1);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The local unread count must reach 3 before the message tab is opened.
        GrowthFixture.waitFor(() -> session.config.getUnreadNotiCount() == 3);
        main.findViewById(R.id.tv_msg).performClick();
        // The tab's activity is reached through MainTabActivity's tab manager, and the activities
        // it starts are queued on the main activity's shadow.
        MsgActivity tab = (MsgActivity) MainTabActivity.getTabActivityManager(main).getCurrentActivity();
        ListView tabList = tab.findViewById(R.id.lv_msg);
        GrowthFixture.waitFor(() -> rows(tabList).contains("dad: so cute"));
        assertTrue(tabList.isShown());
        // Only the first row with notiType 3001 is clicked.
        for (int i = 0; i < tabList.getAdapter().getCount(); i++) {
            Object row = tabList.getAdapter().getItem(i);
            if (row instanceof MsgListItem && ((MsgListItem) row).notiType == 3001) {
                tabList.performItemClick(null, i, 0);
                break;
            }
        }
        Intent comments = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(bid, comments.getLongExtra("bid", 0));
        assertEquals(actId, comments.getLongExtra("actId", 0));

        // and a row for each of Dad's new records: today's opens Leo's timeline, the one added
        // three days after its time opens its comments
        String newRecord = "dad: " + tab.getString(R.string.msg_baby_inviting_you_to_join_the_activity, "Leo");
        // The full order is pinned: two new-record rows, then the comment, then the welcome row.
        assertEquals(newRecord + "\n" + newRecord + "\ndad: so cute\n" + tab.getString(R.string.sys_msg_owner)
                + ": Welcome to the family diary", String.join("\n", rows(tabList)));
        // Measuring and laying out at 480 × 800 makes the ListView create its child views, which
        // getChildAt needs.
        tabList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tabList.layout(0, 0, 480, 800);
        // Right after a layout from the top, child index getHeaderViewsCount() is the first
        // message row.
        View first = tabList.getChildAt(tabList.getHeaderViewsCount());
        assertTrue(first.isShown() && first.getHeight() > 0);
        // texts ends each shown TextView with "|", so the row must start with the owner, then the
        // invitation text.
        assertTrue(texts(first).startsWith("dad|" + tab.getString(R.string.msg_baby_inviting_you_to_join_the_activity, "Leo") + "|"));
        Map<String, Intent> openedBy = new HashMap<String, Intent>();
        for (int i = 0; i < tabList.getAdapter().getCount(); i++) {
            Object row = tabList.getAdapter().getItem(i);
            // Each 3002 row is clicked, and its started intent is kept under the record's
            // description.
            if (row instanceof MsgListItem && ((MsgListItem) row).notiType == 3002) {
                tabList.performItemClick(null, i, 0);
                openedBy.put(((MsgListItem) row).activity.getDes(), shadowOf(main).getNextStartedActivity());
            }
        }
        Intent timeline = openedBy.get("new tooth");
        assertEquals(TimeLineActivity.class.getName(), timeline.getComponent().getClassName());
        assertEquals(bid, timeline.getLongExtra("bid", 0));
        Intent old = openedBy.get("first bath");
        assertEquals(CommentActivity.class.getName(), old.getComponent().getClassName());
        assertEquals(bid, old.getLongExtra("bid", 0));
        // The older record opens comments on its own record, whose id differs from the commented
        // one.
        assertTrue(old.getLongExtra("actId", 0) > 0 && old.getLongExtra("actId", 0) != actId);
    }

    /** The add-record screen of the baby with its text typed in. */
    private static AddRecoder recoder(long bid, String text) {
        // Only bid is passed, and setup runs the full create-to-resume cycle before the text is
        // set.
        AddRecoder recoder = Robolectric.buildActivity(AddRecoder.class, new Intent(RuntimeEnvironment.getApplication(),
                AddRecoder.class).putExtra("bid", bid)).setup().get();
        ((EditText) recoder.findViewById(R.id.content_input)).setText(text);
        return recoder;
    }

    /** The texts the view shows, joined. */
    private static String texts(View view) {
        // A TextView that is not shown adds nothing, and a shown one adds its text followed by
        // "|".
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void failedLoadShowsTheEmptyView() {
        // The session is stopped before the screen is built, and the empty view must then show
        // while no rows appear.
        session.stop();
        MsgActivity msgs = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)).setup().get();
        GrowthFixture.waitFor(() -> msgs.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertTrue(rows(msgs.findViewById(R.id.lv_msg)).isEmpty());
    }

    private static Notification message(long id, long uid, int type, Object data) {
        Notification n = new Notification();
        n.setId(id);
        n.setUid(uid);
        n.setType(type);
        n.setStatus(0);
        // The creation time is id seconds before now; id 2 gives now minus 2000 ms.
        n.setCreatetime(new Date(System.currentTimeMillis() - id * 1000L));
        // data holds the payload as JSON made with the app's own Gson setup.
        n.setData(GsonUtil.createGson().toJson(data));
        return n;
    }

    /** "owner: content" of each message row. */
    private static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter leaves the result empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object o = adapter.getItem(i);
            if (o instanceof MsgListItem) {
                shown.add(((MsgListItem) o).ownerName + ": " + ((MsgListItem) o).content);
            }
        }
        return shown;
    }
}
