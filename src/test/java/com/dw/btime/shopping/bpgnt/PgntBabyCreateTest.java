/*
 * Exercises PgntBabyCreate in create and edit modes. What the screens show is compared with the
 * server's stored BabyData and with the engine's BabyMgr copy. Each test starts from
 * PgntFixture.signedIn, and the babies to edit come from PgntFixture.baby, due 60 days ahead.
 * Dates are compared as yyyy-MM-dd strings, so only the day has to match, not the time. The edit
 * tests open the screen with from_edit and a bid, and drive its title-bar menu through the latest
 * AlertDialog.
 */
package com.dw.btime.shopping.bpgnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.bravero.webser.baby.api.IBaby;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Job 9.2: creating a pregnancy from its due date, editing it, its edit menu and the due-date rule. */
@RunWith(AppTestRunner.class)
public class PgntBabyCreateTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = PgntFixture.signedIn("pgnt-create@example.com");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void pickingTheDueDateAndMum_createsAPregnancy() {
        // a new user's empty baby list: its pregnancy entry opens the screen
        PgntFixture.waitFor(() -> session.config.getRelationshipList(false) != null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        // The current tab activity holds the baby list; its create-pregnancy entry is polled until
        // it is shown.
        Activity list = MainTabActivity.getTabActivityManager(main).getCurrentActivity();
        PgntFixture.waitFor(() -> list.findViewById(R.id.tv_create_renyuan) != null
                && list.findViewById(R.id.tv_create_renyuan).isShown());
        list.findViewById(R.id.tv_create_renyuan).performClick();
        // The start is recorded on the main screen, the tab host, rather than on the list.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PgntBabyCreate.class.getName(), open.getComponent().getClassName());
        PgntBabyCreate screen = Robolectric.buildActivity(PgntBabyCreate.class, open).setup().get();
        screen.findViewById(R.id.tv_edc).performClick();
        // The due date becomes today plus 100 days.
        PgntFixture.pickDate(100);
        ((CheckBox) screen.findViewById(R.id.cb_girl)).setChecked(true);
        // The right title-bar tool saves the pregnancy.
        PgntFixture.tapTool(screen, R.id.titlebar, true);

        PgntFixture.waitFor(screen::isFinishing);
        // The created bid comes back in the result intent; with no bid the value is 0 and the
        // server lookup below finds nothing.
        long bid = shadowOf(screen).getResultIntent().getLongExtra("bid", 0);
        BabyData kept = session.server.getState().babies.get(bid);
        assertNotNull(kept);
        assertEquals(IBaby.BABY_TYPE_PREGNANT, (int) kept.getBabyType());
        Calendar due = Calendar.getInstance();
        // Rebuilds the picked day the same way pickDate does.
        due.add(Calendar.DAY_OF_MONTH, 100);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(day.format(due.getTime()), day.format(kept.getEdcTime()));
        // The server has the baby first; the engine's copy is awaited before its relationship is
        // read.
        PgntFixture.waitFor(() -> Utils.isPregnancy(bid));
        int relationship = session.engine.getBabyMgr().getBaby(bid).getRelationship();
        assertEquals(screen.getString(R.string.str_pgnt_mom), Utils.getTitleByRelationship(relationship));
    }

    @Test
    public void editingMovesTheDueDate_aDateOutOfRangeIsRefused() {
        // A pregnancy due in 60 days, made through BabyMgr so the screen can find it by bid.
        long bid = PgntFixture.baby(session, "Bump", 60, IBaby.BABY_TYPE_PREGNANT);
        PgntBabyCreate screen = Robolectric.buildActivity(PgntBabyCreate.class,
                new Intent().putExtra("from_edit", true).putExtra("bid", bid)).setup().get();
        TextView edc = screen.findViewById(R.id.tv_edc);
        String shown = edc.getText().toString();
        assertEquals("Bump", ((TextView) screen.findViewById(R.id.tv_nickname)).getText().toString());

        edc.performClick();
        // Three days in the past is refused: the screen shows the setting tip and keeps the date
        // it already showed.
        PgntFixture.pickDate(-3);
        assertEquals(screen.getString(R.string.str_tips_setting), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, edc.getText().toString());

        edc.performClick();
        // Ninety days ahead is accepted and saved without another tap.
        PgntFixture.pickDate(90);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 90);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        PgntFixture.waitFor(() -> {
            BabyData b = session.engine.getBabyMgr().getBaby(bid);
            return b.getEdcTime() != null && day.format(due.getTime()).equals(day.format(b.getEdcTime()));
        });
        // The server stores the same day as the birthday too.
        assertEquals(day.format(due.getTime()), day.format(session.server.getState().babies.get(bid).getBirthday()));
        assertTrue(edc.getText().length() > 0);
        // the baby list from the server keeps the new date: the edit opened again shows it
        assertEquals(0, session.await("/baby/list/get", session.engine.getBabyMgr().refreshBabyList()).arg1);
        PgntBabyCreate again = Robolectric.buildActivity(PgntBabyCreate.class,
                new Intent().putExtra("from_edit", true).putExtra("bid", bid)).setup().get();
        assertEquals(edc.getText().toString(), ((TextView) again.findViewById(R.id.tv_edc)).getText().toString());
    }

    @Test
    public void theEditMenuResetsTheInviteCode_andDeletesThePregnancy() {
        long bid = PgntFixture.baby(session, "Bump", 60, IBaby.BABY_TYPE_PREGNANT);
        String secret = session.server.getState().babies.get(bid).getSecret();
        PgntBabyCreate screen = Robolectric.buildActivity(PgntBabyCreate.class,
                new Intent().putExtra("from_edit", true).putExtra("bid", bid)).setup().get();
        // In edit mode the right title-bar tool opens a menu dialog: item 0 resets the invite code
        // and item 1 deletes the pregnancy.
        PgntFixture.tapTool(screen, R.id.titlebar, true);
        tapMenu(0);
        // Confirms the reset question.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reset has reached the server once the stored secret differs from the old one.
        PgntFixture.waitFor(() -> !secret.equals(session.server.getState().babies.get(bid).getSecret()));
        // The shown code is the bid followed by the new secret; for example, bid 7 with secret ab
        // gives 7ab.
        String code = bid + session.server.getState().babies.get(bid).getSecret();
        PgntFixture.waitFor(() -> String.valueOf(shadowOf(latest()).getMessage()).contains(code));
        // Closes the dialog that shows the code.
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppSession.idle(20);

        PgntFixture.tapTool(screen, R.id.titlebar, true);
        tapMenu(1);
        // The delete question names the baby.
        assertTrue(shadowOf(latest()).getMessage().toString().contains("Bump"));
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PgntFixture.waitFor(screen::isFinishing);
        // Deleting removes the bid from the signed-in account's baby ids on the server.
        assertFalse(session.server.getState().findSession(session.config.getToken()).account.babyIds.contains(bid));
    }

    private static AlertDialog latest() {
        // Cast so the callers can reach the dialog's buttons.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void tapMenu(int item) {
        // clickOnItem picks a list entry in the dialog as a tap would.
        shadowOf(latest()).clickOnItem(item);
        AppSession.idle(20);
    }
}
