/*
 * Shared helpers for the family tests, in two groups. The data helpers call the app's managers
 * directly and pass each request path with the returned value to session.await; they assert that
 * arg1 is 0 so a failing call stops the test at its cause. The UI helpers act on Robolectric's
 * latest alert, or on a title bar's right tool, then idle the main looper so posted work runs
 * before the next check. Several helpers change which account is signed in, so callers must track
 * who is current after each call.
 */
package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.BindRelativeRes;
import com.bravero.webser.baby.api.NewBabyRes;
import com.bravero.webser.baby.api.Relative;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.view.BTDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Test support of the family tests: a signed-in session with babies made through the app. */
final class FamilyFixture {
    private FamilyFixture() {
    }

    /** Starts the stand-in and signs a fresh account in. */
    static AppSession signedIn(String email) throws Exception {
        // BTDialog's showing flag is static, so it is reset here and no value from an earlier test
        // carries over.
        BTDialog.setIsShowing(false);
        AppSession session = AppSession.start();
        session.signIn(email, "secret-1");
        return session;
    }

    /** Creates a one-year-old baby as its mum through BabyMgr and reloads the list; its bid. */
    static long baby(AppSession session, String name) {
        BabyData baby = new BabyData();
        baby.setNickName(name);
        baby.setGender("m");
        baby.setRelationship(Utils.RELATIONSHIP_MOM);
        Calendar birthday = Calendar.getInstance();
        // The birthday is one year before the current date, which makes the baby one year old.
        birthday.add(Calendar.YEAR, -1);
        baby.setBirthday(birthday.getTime());
        // await returns the response message for this request: arg1 holds the result code and obj
        // the response, here a NewBabyRes carrying the new bid.
        Message msg = session.await("/baby/new", session.engine.getBabyMgr().createBaby(baby, "Mum"));
        assertEquals(0, msg.arg1);
        long bid = ((NewBabyRes) msg.obj).getBID();
        // The list is refreshed so the app's local babies include the new one before any screen
        // opens.
        assertEquals(0, session.await("/baby/list/get", session.engine.getBabyMgr().refreshBabyList()).arg1);
        return bid;
    }

    /** Signs the account in by email and password (as the login screen does). */
    static void logIn(AppSession session, String email) {
        assertEquals(0, session.await("/user/login", session.engine.getUserMgr().login(email, "secret-1")).arg1);
    }

    /**
     * A new account (password "secret-1") joins the baby by its code and names itself (the part
     * of its address before "@"); then email signs back in.
     */
    static long joins(AppSession session, long bid, String relative, String email) {
        BabyData baby = session.server.getState().babies.get(bid);
        // signIn returns the new account's uid, which is what this helper returns.
        long uid = session.signIn(relative, "secret-1");
        Message joined = session.await("/baby/relative/add/current_user",
                session.engine.getBabyMgr().addCurUser(baby.getBID() + baby.getSecret()));
        assertEquals(0, joined.arg1);
        Relative me = ((BindRelativeRes) joined.obj).getRelative();
        // The title is the part of the address before '@', so an account named dad at some domain
        // gets the title "dad", which the tests later compare against.
        me.setTitle(relative.substring(0, relative.indexOf('@')));
        assertEquals(0, session.await("/baby/relative/info/update",
                session.engine.getBabyMgr().updateRelativeInfo(me, false, false)).arg1);
        // Signs back in with password "secret-1" and then refreshes the list, so the given account
        // must use that password, and its baby data is current afterwards.
        logIn(session, email);
        assertEquals(0, session.await("/baby/list/get", session.engine.getBabyMgr().refreshBabyList()).arg1);
        return uid;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // Polls in 20 ms idle steps until the deadline; the final assertion checks once more, so a
        // condition met during the last step still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppSession.idle(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The showing alert's title, message and items, joined by newlines ("" when none shows). */
    static String alertText() {
        // The latest alert may already be dismissed, so one that is not showing yields an empty
        // string.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        ShadowAlertDialog shadow = shadowOf(dialog);
        StringBuilder sb = new StringBuilder();
        // StringBuilder writes a missing title or message as the text "null"; items are added only
        // for list alerts.
        sb.append(shadow.getTitle()).append('\n').append(shadow.getMessage());
        if (dialog.getListView() != null && shadow.getItems() != null) {
            for (CharSequence item : shadow.getItems()) {
                sb.append('\n').append(item);
            }
        }
        return sb.toString();
    }

    /** Taps item i of the showing list alert. */
    static void tapItem(int i) {
        // Assumes an alert has been shown; the idle lets the click's handlers run before the
        // caller checks.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        AppSession.idle(20);
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE, ...) of the showing alert. */
    static void tapButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        AppSession.idle(20);
    }

    /** Taps the tool in the right slot of the screen's title bar. */
    static void tapTool(android.app.Activity screen, int barId) {
        // Screens use different ids for their title bars, so the caller names the bar and the
        // first child of its tool_right slot is tapped.
        android.view.View bar = screen.findViewById(barId);
        android.view.ViewGroup slot = bar.findViewById(R.id.tool_right);
        slot.getChildAt(0).performClick();
        AppSession.idle(20);
    }

    /** The main tabs as the launcher opens them for the signed-in user, on screen. */
    static ActivityController<MainTabActivity> mainTabs(AppSession session) {
        // the relationship codes of the client config, which the app asks for after its auth
        waitFor(() -> session.config.getRelationshipList(false) != null
                && !session.config.getRelationshipList(false).isEmpty());
        // visible() attaches the window so the tabs lay out; the 50 ms idle lets their first
        // posted work run.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup().visible();
        AppSession.idle(50);
        return main;
    }

    /** The screen of the main tabs' current tab. */
    static Activity currentTab(MainTabActivity main) {
        return MainTabActivity.getTabActivityManager(main).getCurrentActivity();
    }

    /** The screen the main tabs started for a result, checked for its request code. */
    static ShadowActivity.IntentForResult startedBy(MainTabActivity main, int requestCode) {
        // Each call consumes the next recorded start, so repeated calls see successive screens.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** A finished screen's result back to the main tabs, which were away meanwhile. */
    static void backTo(ActivityController<MainTabActivity> main, Intent started, Activity finished) {
        // The tabs are stopped before the result arrives and resumed after, matching a screen that
        // returned while another was on top; the finished screen's result code and intent are
        // passed through unchanged.
        main.pause().stop();
        shadowOf(main.get()).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        main.restart().resume();
        AppSession.idle(50);
    }
}
