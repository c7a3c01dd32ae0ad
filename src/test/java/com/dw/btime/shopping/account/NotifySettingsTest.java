/*
 * Drives the notification settings screens as Robolectric activities and checks both the local
 * Config and the fake server's account state. setUp signs in and puts the notice switches into a
 * fixed starting state. Each test then clicks real switches and rows, and waits on server changes
 * that arrive after the click rather than during it. tapRow is the shared step for opening a
 * sub-screen: it checks that the row's label is visible and laid out, clicks the row and hands
 * back the started Intent so the test can build the next activity from it.
 */
package com.dw.btime.shopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.NoDisturbActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SettingBabyNewsActivity;
import com.dw.btime.shopping.SettingParentingActivity;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.server.AccountApi;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.view.ToggleButtonH;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Notification settings: kinds of notice switched off (here and among the parenting ones) are
 * kept on the server, quiet hours are switched on, and turning push messages off hides the notice
 * rows and stops push at the server.
 */
@RunWith(AppTestRunner.class)
public class NotifySettingsTest {
    private AppSession session;
    private AccountApi api;
    private long uid;

    @Before
    public void setUp() throws Exception {
        // A fresh session for each test; the matching stop in tearDown runs even after a failed
        // assertion, because JUnit always runs @After methods.
        session = AppSession.start();
        api = new AccountApi(session.server);
        uid = session.signIn("mum@example.com", "secret-1");
        Config config = session.config;
        // Push messages on, quiet hours off and no stored remind config, so every test starts from
        // the same switch positions whatever an earlier test left in Config.
        config.setNofiMsgOn(true);
        config.setNotifyNoDisturbOn(false);
        config.setUserRemindConfig(null);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void noticesOff_andQuietHoursOn() {
        AlertAndNotify screen = Robolectric.buildActivity(AlertAndNotify.class, new Intent()).setup().get();
        // Lets queued startup work run before any switch is measured or clicked.
        AppSession.idle(300);
        SettingTest.thumbX(screen.findViewById(R.id.row_toggle_news).findViewById(R.id.tb_toggle), "Shopping news");
        screen.findViewById(R.id.row_toggle_news).findViewById(R.id.tb_toggle).performClick();
        ServerState.Account account = session.server.getState().accounts.get(uid);
        // remindConfig stays null on the server until the new settings arrive, so the wait checks
        // for null first and only then looks for the switched-off news item "4".
        RegisterPhoneTest.waitUntil(() -> account.remindConfig != null
                && account.remindConfig.getOffItems().contains("4"));

        assertEquals(SettingBabyNewsActivity.class.getName(),
                tapRow(screen, R.id.row_remind_time, "Baby news").getComponent().getClassName());
        // Heights cannot be negative, so a zero sum means the repeat row and the notify group both
        // take no space on screen.
        assertEquals(0, screen.findViewById(R.id.row_remind_repeat).getHeight() + screen.findViewById(R.id.group_notify).getHeight());
        SettingParentingActivity parenting = Robolectric.buildActivity(SettingParentingActivity.class,
                tapRow(screen, R.id.row_parenting, "Parenting reminders")).setup().get();
        SettingTest.thumbX(parenting.findViewById(R.id.remind_item_2).findViewById(R.id.tbtn_1), "Growth reminders");
        parenting.findViewById(R.id.remind_item_2).findViewById(R.id.tbtn_1).performClick();
        // The parenting switch adds item "2", and the next assertion shows that the earlier "4"
        // was kept, so the off list grows rather than being replaced.
        RegisterPhoneTest.waitUntil(() -> account.remindConfig.getOffItems().contains("2"));
        assertTrue(account.remindConfig.getOffItems().contains("4"));

        Intent next = tapRow(screen, R.id.row_no_disturb_time, "Do not disturb");
        NoDisturbActivity quiet = Robolectric.buildActivity(NoDisturbActivity.class, next).setup().get();
        View times = quiet.findViewById(R.id.no_disturb_time_layout);
        assertEquals(View.GONE, times.getVisibility());
        // off holds the thumb position while quiet hours are still off; it is the baseline for the
        // check on the reopened screen.
        int off = SettingTest.thumbX(quiet.findViewById(R.id.no_disturb_toggle), "Do not disturb");
        quiet.findViewById(R.id.no_disturb_toggle).performClick();
        // One click both sets the Config flag and reveals the time layout, and the start time
        // reads "22:00" although no time was picked.
        assertTrue(session.config.isNotifyNoDisturbOn());
        assertEquals(View.VISIBLE, times.getVisibility());
        assertEquals("22:00", ((TextView) quiet.findViewById(R.id.start_time_view)).getText().toString());
        // opened again, the switch shows its thumb slid across to "on"
        NoDisturbActivity again = Robolectric.buildActivity(NoDisturbActivity.class, next).setup().get();
        View toggle = again.findViewById(R.id.no_disturb_toggle);
        // The thumb must have moved by more than a third of the toggle's width, e.g. more than 30
        // px on a 90 px toggle, so a small shift does not pass.
        assertTrue(SettingTest.thumbX((ToggleButtonH) toggle, "Do not disturb") - off > toggle.getWidth() / 3);
    }

    /** Taps the row, shown with its label as a user finds it, and returns the screen it opens. */
    private static Intent tapRow(AlertAndNotify screen, int id, String label) {
        // The row must be a ViewGroup whose first child is its label TextView, or the casts fail.
        TextView text = (TextView) ((ViewGroup) screen.findViewById(id)).getChildAt(0);
        assertEquals(label, text.getText().toString());
        // isShown alone would pass for a row of zero height, so a laid-out height is required as
        // well.
        assertTrue(text.isShown() && text.getHeight() > 0);
        screen.findViewById(id).performClick();
        // getNextStartedActivity consumes the started Intent, so each tap is matched with the
        // activity it opened; it returns null if nothing was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void pushOff_hidesTheNoticeRows_andStopsPush() {
        session.config.setGetuiClientId("client-1");
        // Waits for the push-on request to reach the server, so pushTokens holds the client id
        // before the switch is turned off.
        session.await("/push/on/getui", session.engine.getUserMgr().openGetuiPushService("client-1", true));
        assertEquals("client-1", api.pushTokens.get(uid));

        AlertAndNotify screen = Robolectric.buildActivity(AlertAndNotify.class, new Intent()).setup().get();
        View notices = screen.findViewById(R.id.row_msg_notify);
        assertEquals(View.VISIBLE, notices.getVisibility());
        // Clicking the switch in the push row changes Config at once, while removal of the token
        // at the server is only waited for afterwards.
        screen.findViewById(R.id.row_push_msg).findViewById(R.id.tb_toggle).performClick();
        assertFalse(session.config.isNofiMsgOn());
        assertEquals(View.GONE, notices.getVisibility());
        RegisterPhoneTest.waitUntil(() -> !api.pushTokens.containsKey(uid));
    }
}
