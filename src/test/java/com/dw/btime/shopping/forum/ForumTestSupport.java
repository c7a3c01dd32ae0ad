/*
 * Shared helpers that let the forum UI tests drive Robolectric screens as a user would.
 * startServerAndSignUp points the BTEngine singleton's Config at a new AppServer with ForumApi
 * routes and registers a member. await turns an engine request id into the Message posted back, by
 * running the main looper until it arrives. The view helpers find views by text, wait up to ten
 * seconds, scroll adapter lists to the row and click it; the dialog helpers act on the latest
 * AlertDialog. idle advances the main looper and also sleeps briefly in real time, giving
 * background work a chance to finish.
 */
package com.dw.btime.shopping.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.server.AppServer;
import com.dw.btime.shopping.server.ForumApi;
import com.dw.btime.shopping.view.BTDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The forum tests' host part: the server stand-in with the forum paths and a signed-up member. */
final class ForumTestSupport {
    private ForumTestSupport() {
    }

    /** Starts the server stand-in with the forum's paths and signs up a member called Mum. */
    static AppServer startServerAndSignUp(String email) {
        // The dialog-showing flag is static and may have been left set by an earlier test in the
        // same process.
        BTDialog.setIsShowing(false);
        AppServer server = new AppServer();
        // Created before start() and given the server; the instance itself is not kept.
        new ForumApi(server);
        try {
            server.start();
        } catch (Exception e) {
            // Wrapped so that setUp methods need not declare the checked exception.
            throw new RuntimeException(e);
        }
        BTEngine engine = BTEngine.singleton();
        // The engine is a process-wide singleton, so it is initialised only once; later tests
        // reuse it and only reconfigure it below.
        if (engine.getConfig() == null) {
            engine.init(RuntimeEnvironment.getApplication());
        }
        Config config = engine.getConfig();
        // Each test's server has its own base URL; clearing the token and user and setting logout
        // keeps the previous test's session from carrying over.
        config.setHost(server.getBaseUrl());
        config.setToken(null);
        config.setUser(null);
        config.setLogout(true);
        // Authentication must succeed before /user/reg is called; the order matters.
        assertEquals(0, await("/auth", engine.doAuth(RuntimeEnvironment.getApplication())).arg1);
        UserData user = new UserData();
        user.setEmail(email);
        user.setPwd("secret-1");
        user.setScreenName("Mum");
        assertEquals(0, await("/user/reg", engine.getUserMgr().register(user, false, true, null, false)).arg1);
        return server;
    }

    static void idle(long millis) {
        // idleFor runs the tasks due within millis of looper time. The fixed 20 ms real sleep lets
        // other threads progress, since looper time passes without waiting; for example, idle(100)
        // moves the clock 100 ms but waits only 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    /** The view under root showing text, as a user finds a button by its label, or null. */
    static View findByText(View root, String text) {
        return find(root, text, true);
    }

    private static View find(View root, String text, boolean onScreen) {
        // The match is exact, not a substring: "First foods" does not match "First foods group".
        // scrollTo passes onScreen false because the rows it builds are detached and would never
        // count as shown.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && (!onScreen || shown(root))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child order, so the first match found wins.
                View found = find(group.getChildAt(i), text, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a user sees v: it and its parents are visible and a part of it is on the screen. */
    static boolean shown(View v) {
        // isShown requires the view and all its ancestors to be visible and attached;
        // getGlobalVisibleRect is false when the view is fully clipped, so a row scrolled out of
        // the list fails.
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    /** The texts of the shown text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Unlike find, this skips only non-VISIBLE subtrees and does not check clipping, so rows
        // scrolled out of view still count. Used for failure messages.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Idles until a view under root shows text (10 s at most), scrolling the lists to the row
     * that holds it as a user would, and returns it.
     */
    static View waitForText(View root, String text) {
        // The deadline uses wall-clock time, not looper time, so ten real seconds bound the loop
        // whatever idle advances.
        long end = System.currentTimeMillis() + 10000;
        View found = findByText(root, text);
        while (found == null && System.currentTimeMillis() < end) {
            idle(100);
            // Scrolling comes after idle so that rows loaded during the idle are searched too.
            scrollTo(root, text);
            found = findByText(root, text);
        }
        // On timeout, the message lists every visible text under root, to show what was there
        // instead.
        assertNotNull("not shown: " + text + " in " + texts(root), found);
        return found;
    }

    private static void scrollTo(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getCount(); i++) {
                // getView with a null convertView builds a detached row for each position to test
                // its text; setSelection then brings the first matching position into view. Only
                // the first list holding the text is scrolled.
                if (find(list.getAdapter().getView(i, null, (ViewGroup) list), text, false) != null) {
                    list.setSelection(i);
                    idle(50);
                    return;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollTo(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /** The smiley toggle id is shown with its image, and a tap on it opens the smiley panel. */
    static void tapSmiley(Activity screen, int id, int panel) {
        ImageView toggle = screen.findViewById(id);
        // The toggle must be shown and have an image before it is tapped.
        assertTrue(shown(toggle) && toggle.getDrawable() != null);
        toggle.performClick();
        idle(400);
        assertTrue(shown(screen.findViewById(panel)));
    }

    /** Taps the list row that shows text, as a user taps an item of a list. */
    static void tapRow(View root, String text) {
        View row = waitForText(root, text);
        // Climbs from the matched text view to the row that is a direct child of the AdapterView.
        // The text must lie inside a list row; otherwise the climb reaches a parent that is not a
        // View, and the cast throws.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        // The position and id come from the list, matching what a real tap would report.
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle(100);
    }

    /** Long-presses the list row that shows text, as a user holds an item of a list. */
    static void longPressRow(View root, String text) {
        View row = waitForText(root, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int pos = list.getPositionForView(row);
        // Calls the listener directly, so the list must have a long-click listener set.
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        idle(100);
    }

    /** Opens the forum home, picks label in its title bar's menu and returns the screen it starts. */
    static Intent fromForumMenu(String label) {
        ForumMainActivity home = Robolectric.buildActivity(ForumMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForumMainActivity.class)).setup().get();
        ((ViewGroup) home.findViewById(R.id.titlebar).findViewById(R.id.tool_right)).getChildAt(0).performClick();
        idle(100);
        // pick acts on the latest dialog, so the menu must open as an AlertDialog list.
        pick(label);
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not see it again.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing opened by " + label, next);
        return next;
    }

    /** Taps the positive button of the dialog on screen. */
    static void confirm() {
        // If several dialogs have been shown, only the newest one is acted on.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Picks the item showing text in the list dialog on screen. */
    static void pick(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        android.widget.ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are compared through String.valueOf, so they must be strings or have a
            // toString equal to the label.
            if (text.equals(String.valueOf(list.getItemAtPosition(i)))) {
                // There is no row view; the position is passed as the id as well.
                list.performItemClick(null, i, i);
                idle(100);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /** Runs the main looper until the answer to requestId is posted under path. */
    static Message await(String path, int requestId) {
        // A one-slot array, so the lambda can store the answer.
        final Message[] got = new Message[1];
        BTMessageLooper.OnMessageListener listener = msg -> {
            // Other answers on the same path are ignored by requestId; the match is copied with
            // Message.obtain so its fields stay valid after dispatch.
            if (msg.getData().getInt("requestId") == requestId) {
                got[0] = Message.obtain(msg);
            }
        };
        BTMessageLooper looper = BTEngine.singleton().getMessageLooper();
        // The request was sent while await's arguments were evaluated, before this registration;
        // it is seen here only if delivered during the idle loop below.
        looper.registerReceiver(path, listener);
        try {
            long end = System.currentTimeMillis() + 10000;
            while (got[0] == null && System.currentTimeMillis() < end) {
                // Runs every task already due, without moving the looper clock.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            // Unregistered in finally, so a timed-out wait leaves no listener behind for later
            // calls.
            looper.unregisterReceiver(listener);
        }
        // After ten seconds with no answer, got[0] is still null and the test fails here.
        assertNotNull("no answer on " + path, got[0]);
        return got[0];
    }
}
