package com.dw.btime.shopping.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.IBaby;
import com.bravero.webser.baby.api.NewBabyRes;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.view.BTDialog;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Test support of the part's tests: a signed-in session with a baby made through the app. */
final class GrowthFixture {
    private GrowthFixture() {
    }

    /** Starts the stand-in and signs a fresh account in. */
    static AppSession signedIn(String email) throws Exception {
        BTDialog.setIsShowing(false);
        AppSession session = AppSession.start();
        session.signIn(email, "secret-1");
        return session;
    }

    /** Creates a one-year-old baby as its mum through BabyMgr and reloads the list; its bid. */
    static long baby(AppSession session, String name) {
        return baby(session, name, IBaby.RELATIONSHIP_CODE_MAMA);
    }

    static long baby(AppSession session, String name, int relationship) {
        BabyData baby = new BabyData();
        baby.setNickName(name);
        baby.setGender("m");
        baby.setRelationship(relationship);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -1);
        baby.setBirthday(birthday.getTime());
        Message msg = session.await("/baby/new", session.engine.getBabyMgr().createBaby(baby, "Mum"));
        assertEquals(0, msg.arg1);
        long bid = ((NewBabyRes) msg.obj).getBID();
        assertEquals(0, session.await("/baby/list/get", session.engine.getBabyMgr().refreshBabyList()).arg1);
        return bid;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppSession.idle(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The showing alert's title and message ("" when none shows). */
    static String alertText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        return shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage();
    }

    /** Taps item i of the showing list alert. */
    static void tapItem(int i) {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        AppSession.idle(20);
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE, ...) of the showing alert. */
    static void tapButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        AppSession.idle(20);
    }

    /** Taps the showing alert's button that reads label. */
    static void tapButton(String label) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            android.widget.Button button = dialog.getButton(which);
            if (button != null && button.getVisibility() == View.VISIBLE && label.contentEquals(button.getText())) {
                button.performClick();
                AppSession.idle(20);
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Taps the tool in a title bar's left slot. */
    static void tapLeftTool(View titleBar) {
        ((ViewGroup) titleBar.findViewById(R.id.tool_left)).getChildAt(0).performClick();
        AppSession.idle(20);
    }

    /** Taps the tool in a title bar's right slot. */
    static void tapRightTool(View titleBar) {
        ((ViewGroup) titleBar.findViewById(R.id.tool_right)).getChildAt(0).performClick();
        AppSession.idle(20);
    }
}
