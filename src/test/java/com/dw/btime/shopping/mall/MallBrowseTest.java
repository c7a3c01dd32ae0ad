/*
 * Robolectric tests for the mall's keyword search screen and the liked-items list, run against a
 * local AppServer as a newly registered user. setUp starts the server and points the shared
 * engine's Config at it. It clears any session and then awaits auth and registration through
 * await, which listens on the engine's BTMessageLooper for the reply carrying the matching request
 * id. Each test builds an activity and drives its views, then polls with idle until the
 * asynchronously filled item list is non-empty or ten seconds pass. tearDown stops the server, so
 * every test gets a new one.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.engine.MallMgr;
import com.dw.btime.shopping.mall.view.MallDoubleRecommItem;
import com.dw.btime.shopping.mall.view.MallRecommItem;
import com.dw.btime.shopping.server.AppServer;
import com.dw.btime.shopping.server.MallApi;
import com.dw.btime.shopping.view.Common;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The mall's search and liked-items screens as the app opens them, with the catalogue of the
 * server stand-in (data/mall.json): the formula is item 1003, the wrap 1002, the wipes 1005.
 */
@RunWith(AppTestRunner.class)
public class MallBrowseTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so the host written into Config below has to be set again every
        // time.
        server = new AppServer();
        new MallApi(server);
        server.start();
        BTEngine engine = BTEngine.singleton();
        // BTEngine is a process-wide singleton, so init runs only for the first test and later
        // tests reuse and overwrite its Config.
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        Config config = engine.getConfig();
        config.setHost(server.getBaseUrl());
        // Token, user and logout are cleared so doAuth starts from no session instead of reusing
        // the previous test's registration.
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
        // A reply whose arg1 is 0 is treated as success here and in every await below.
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        UserData user = new UserData();
        user.setEmail("shopper@example.com");
        user.setPwd("secret-1");
        user.setScreenName("Mum");
        assertEquals(0, await("/user/reg", engine.getUserMgr().register(user, false, true, null, false)).arg1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void search_listsOnlyTheItemsMatchingTheKeyword() {
        // One saved keyword makes the history, and its clear control, appear when the screen
        // opens.
        BTEngine.singleton().getMallMgr().saveMallSearchKeys(new ArrayList<String>(java.util.Collections.singletonList("Wrap")));
        MallCrazyBuySearchActivity activity = Robolectric.buildActivity(MallCrazyBuySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallCrazyBuySearchActivity.class)).setup().get();
        // the history offers its clearing, which clears it once confirmed
        assertTrue(MallItemDetailTest.click(activity.getWindow().getDecorView(), activity.getString(R.string.str_clear_mall_history_dlg_title)).isShown());
        // Confirming the dialog only queues the work; idle runs it before the button and the
        // stored keys are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.findViewById(R.id.btn_clear_history).isShown());
        assertTrue(BTEngine.singleton().getMallMgr().getMallSearchKeys().isEmpty());
        EditText edit = (EditText) activity.findViewById(R.id.et_text);
        edit.setText("Formula");
        // Done on the keyboard is what starts the search, so setText alone would show nothing.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);

        List<Long> shown = new ArrayList<Long>();
        // The loop ends at the first non-empty snapshot, so it checks only the rows present at
        // that moment, with a ten second ceiling.
        long end = System.currentTimeMillis() + 10000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            idle();
            List<Common.Item> items = MallCrazyBuySearchActivity.getItems(activity);
            if (items != null) {
                for (Common.Item item : items) {
                    // Results arrive as rows pairing two items; either half can be null when a row
                    // is not full, and other row types are skipped.
                    if (item instanceof MallDoubleRecommItem) {
                        MallDoubleRecommItem pair = (MallDoubleRecommItem) item;
                        if (pair.recommItem1 != null) {
                            shown.add(pair.recommItem1.num_iid);
                        }
                        if (pair.recommItem2 != null) {
                            shown.add(pair.recommItem2.num_iid);
                        }
                    }
                }
            }
        }
        assertEquals(1, shown.size());
        assertEquals(1003L, (long) shown.get(0));
        // The keyword typed is kept on the activity after the search, not only in the field.
        assertEquals("Formula", MallCrazyBuySearchActivity.getKeyword(activity));

        // the clear shape empties the field; back leaves
        ImageView clear = (ImageView) activity.findViewById(R.id.iv_clear);
        assertTrue(clear.isShown() && clear.getDrawable() != null);
        clear.performClick();
        // Emptying the field also hides the clear button itself.
        assertTrue(edit.getText().length() == 0 && !clear.isShown());
        ImageView back = (ImageView) activity.findViewById(R.id.btn_back);
        assertTrue(back.isShown() && back.getDrawable() != null);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void search_withNoMatch_saysNothingWasFound() {
        MallCrazyBuySearchActivity activity = Robolectric.buildActivity(MallCrazyBuySearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallCrazyBuySearchActivity.class)).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.et_text);
        edit.setText("Stroller");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // waitForText polls the visible texts for up to ten seconds, so the no-result message may
        // arrive after the search returns.
        MallBuyTabTest.waitForText(activity.getWindow().getDecorView(), activity.getString(R.string.str_search_no_result));
    }

    @Test
    public void likedItems_showWhatWasLiked_andNotWhatWasUnliked() {
        // The like button of the item detail screen makes these calls.
        MallMgr mgr = BTEngine.singleton().getMallMgr();
        // Each call is awaited before the next, so the delete of 1005 reaches the server after its
        // add; only 1002 should remain liked.
        assertEquals(0, await("/mall/user/like/item/add", mgr.requestUserLikeAdd(1002)).arg1);
        assertEquals(0, await("/mall/user/like/item/add", mgr.requestUserLikeAdd(1005)).arg1);
        assertEquals(0, await("/mall/user/like/item/delete", mgr.requestUserLikeDelete(1005)).arg1);

        MallUserLikeListActivity activity = Robolectric.buildActivity(MallUserLikeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallUserLikeListActivity.class)).setup().get();
        List<Long> shown = new ArrayList<Long>();
        long end = System.currentTimeMillis() + 10000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            idle();
            // The list is read raw; only MallRecommItem rows carry an item id, and the rest are
            // ignored.
            List items = MallUserLikeListActivity.getItems(activity);
            if (items != null) {
                for (Object item : items) {
                    if (item instanceof MallRecommItem) {
                        shown.add(((MallRecommItem) item).num_iid);
                    }
                }
            }
        }
        assertTrue(shown.contains(1002L));
        assertFalse(shown.contains(1005L));

        // the wrap is printed to order: a tap opens the detail screen of custom goods
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.lv_list);
        int row = 0;
        // Scans for the row of item 1002; the asserts above guarantee it exists, or this would run
        // past the end of the list.
        while (!(MallUserLikeListActivity.getItems(activity).get(row) instanceof MallRecommItem)
                || ((MallRecommItem) MallUserLikeListActivity.getItems(activity).get(row)).num_iid != 1002L) {
            row++;
        }
        // ListView positions count header views first, so the item index is shifted by them.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MallItemDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1002L, open.getLongExtra("mall_numiid", 0));

        // its more (a shape) offers to delete it, and the item leaves the likes
        MallCategoryTest.layout(activity.getWindow().getDecorView(), 1280);
        ImageView more = (ImageView) activity.findViewById(R.id.more_iv);
        assertTrue(more.isShown() && more.getDrawable() != null);
        more.performClick();
        // The first entry of the more menu is the delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        boolean liked = true;
        // Up to 50 rounds; liked is reset each round and set again if any row still holds 1002, so
        // the loop stops once it is gone.
        for (int i = 0; i < 50 && liked; i++) {
            idle();
            liked = false;
            for (Object item : MallUserLikeListActivity.getItems(activity)) {
                liked |= item instanceof MallRecommItem && ((MallRecommItem) item).num_iid == 1002L;
            }
        }
        assertFalse(liked);
    }

    private static void idle() {
        // idleFor runs main-looper tasks due within 200 ms; the real sleep gives network threads
        // time to post their replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Blocks until the engine posts the reply for requestId on path, for up to ten seconds, and
     * returns a copy of it.
     */
    private Message await(String path, int requestId) {
        final Message[] got = new Message[1];
        BTMessageLooper.OnMessageListener listener = msg -> {
            // Other replies on the same path, such as those to earlier requests, carry other ids
            // and are ignored.
            if (msg.getData().getInt("requestId") == requestId) {
                // The message is copied because the dispatcher may reuse the original once the
                // listener returns.
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        looper.registerReceiver(path, listener);
        try {
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            // Unregistering in finally keeps a timed-out wait from leaving its listener on the
            // shared looper for later tests.
            looper.unregisterReceiver(listener);
        }
        // A null here means the ten seconds ran out; the path names which call went unanswered.
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
