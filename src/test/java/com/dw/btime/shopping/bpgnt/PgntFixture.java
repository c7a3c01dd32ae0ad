/*
 * Shared setup for the pregnancy tests. signedIn gives a fresh signed-in session, and baby creates
 * a baby through BabyMgr, returning only once the server and the engine's list both have it.
 * pickDate and tapTool drive the date picker and the title bar, each idling afterwards so the
 * screen reacts before the caller asserts. waitFor bounds its idling by wall-clock time rather
 * than by a count. Callers own the returned session and must stop it.
 */
package com.dw.btime.shopping.bpgnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.IBaby;
import com.bravero.webser.baby.api.NewBabyRes;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Test support of the pregnancy and parent-assist tests: a signed-in session, babies made through BabyMgr. */
public final class PgntFixture {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private PgntFixture() {
    }

    /** Starts the stand-in and signs a fresh account in. */
    public static AppSession signedIn(String email) throws Exception {
        // Clears the static dialog flag before the session starts, as the account tests also do.
        BTDialog.setIsShowing(false);
        AppSession session = AppSession.start();
        session.signIn(email, "secret-1");
        return session;
    }

    /** Creates a baby as its mum through BabyMgr, due or born days from today; its bid. */
    public static long baby(AppSession session, String name, int days, int type) {
        BabyData baby = new BabyData();
        baby.setNickName(name);
        // The gender stays fixed; tests that need another gender set it on the screen.
        baby.setGender("n");
        baby.setRelationship(IBaby.RELATIONSHIP_CODE_MAMA);
        baby.setBabyType(type);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        baby.setBirthday(day.getTime());
        // Birthday and due date get the same day, so one helper serves both born babies and
        // pregnancies.
        baby.setEdcTime(day.getTime());
        // await waits for the /baby/new reply to this request; an arg1 of 0 means success.
        Message msg = session.await("/baby/new", session.engine.getBabyMgr().createBaby(baby, "Mum"));
        assertEquals(0, msg.arg1);
        long bid = ((NewBabyRes) msg.obj).getBID();
        // Refreshing the list before returning lets callers look the baby up in BabyMgr straight
        // away.
        assertEquals(0, session.await("/baby/list/get", session.engine.getBabyMgr().refreshBabyList()).arg1);
        return bid;
    }

    /**
     * Builds a tab child with the tab screen as its parent, as the tab screen's activity manager
     * does (a child that manager starts under Robolectric sees no parent: ShadowActivity answers
     * getParent() from its own field, which only setParent fills).
     */
    public static <T extends Activity> T tabChild(Activity tabs, Class<T> type, Intent intent) {
        ActivityController<T> child = Robolectric.buildActivity(type, intent);
        // The parent is set before setup, so it is already in place when the child is created.
        shadowOf(child.get()).setParent(tabs);
        return child.setup().get();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline: slow rounds mean fewer tries, not a longer wait.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppSession.idle(20);
        }
        // The condition is checked once more after the loop, so one met right at the deadline
        // still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Sets today plus days in the showing date picker and confirms it. */
    public static void pickDate(int days) {
        // Takes the latest dialog to be the picker; the cast fails if it is not.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Widening the picker's limits keeps updateDate from clamping the day, so out-of-range
        // dates such as minus three days reach the screen's own check.
        picker.getDatePicker().setMinDate(0);
        picker.getDatePicker().setMaxDate(Long.MAX_VALUE / 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming runs the screen's date listener.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSession.idle(20);
    }

    /** Taps the tool in the right (or left) slot of the screen's title bar. */
    public static void tapTool(Activity screen, int barId, boolean right) {
        View bar = screen.findViewById(barId);
        ViewGroup slot = bar.findViewById(right ? R.id.tool_right : R.id.tool_left);
        // The tool is the slot's first child.
        slot.getChildAt(0).performClick();
        AppSession.idle(20);
    }
}
