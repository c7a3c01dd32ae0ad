/*
 * Drives the invitation screen under Robolectric for a signed-in session that owns one baby, and
 * checks the code the screen shows and where each send button delivers it. setUp builds the
 * expected code from the baby as the session's server state holds it, so both tests compare
 * against the same string, and tearDown stops the session so each test gets a fresh fixture. The
 * first test goes through the SMS, WeChat and clipboard paths in turn. The second opens the screen
 * as it is opened right after a baby is created, then has a second account join with the prefixed
 * code.
 */
package com.dw.btime.shopping.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.SendInvite;
import com.dw.btime.shopping.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 3.7: sending the baby's invitation code by SMS, WeChat or the clipboard. */
@RunWith(AppTestRunner.class)
public class FamilySendInviteTest {
    private AppSession session;
    private long bid;
    private String code;

    @Before
    public void setUp() throws Exception {
        session = FamilyFixture.signedIn("mum@example.com");
        bid = FamilyFixture.baby(session, "Leo");
        BabyData baby = session.server.getState().babies.get(bid);
        // code is a String, so the + joins the BID and the secret as text; for example, a BID of 7
        // and a secret "k9" give "7k9".
        code = baby.getBID() + baby.getSecret();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void theCodeGoesOutBySmsWechatAndClipboard() {
        SendInvite screen = Robolectric.buildActivity(SendInvite.class, new Intent().putExtra("bid", bid)).setup().get();
        TextView shown = screen.findViewById(R.id.invite_code);
        assertEquals(screen.getString(R.string.str_your_invite_code_format, code), shown.getText().toString());
        // The SMS content for this baby reaches the config asynchronously, so the test waits for
        // it before clicking the SMS button and checking the message body.
        FamilyFixture.waitFor(() -> session.config.getInviteSmsContentByBid(bid) != null);

        screen.findViewById(R.id.btn_send_invite_first).performClick();
        // The SMS intent is started from the activity, so it is read from the activity's shadow
        // queue of started activities.
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("Come and watch Leo grow up with us. Open the app and enter the invitation code " + code + ".",
                sms.getStringExtra("sms_body"));

        screen.findViewById(R.id.btn_send_invite_second).performClick();
        // The WeChat intent is read from the application's shadow, not the activity's, so it is
        // started through the application context; its extras must hold "wechat_invite" followed
        // by the bid.
        Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(wechat.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        assertTrue(wechat.getExtras().toString().contains("wechat_invite" + bid));

        // Clicking the shown code and then tapping item 0 of what appears must leave only the bare
        // code on the clipboard, not the formatted label.
        shown.performClick();
        FamilyFixture.tapItem(0);
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aNewBabysInviteForDad_makesTheJoinerAGuardianDad() {
        Intent fromCreate = new Intent().putExtra("bid", bid).putExtra("is_new_baby", true)
                .putExtra("from_create_baby", true).putExtra("is_invite_dad", true);
        SendInvite screen = Robolectric.buildActivity(SendInvite.class, fromCreate).setup().get();
        // For a new baby's invitation to dad, the shown code is the normal code with an "A" in
        // front; for example, "7k9" becomes "A7k9".
        String dadCode = "A" + code;
        assertEquals(screen.getString(R.string.str_your_invite_code_format, dadCode),
                ((TextView) screen.findViewById(R.id.invite_code)).getText().toString());

        // After the session signs in to a second account, addCurUser acts for that account; await
        // blocks until the "/baby/relative/add/current_user" reply arrives, and the test requires
        // its arg1 to be 0.
        session.signIn("dad@example.com", "secret-1");
        assertEquals(0, session.await("/baby/relative/add/current_user",
                session.engine.getBabyMgr().addCurUser(dadCode)).arg1);
        BabyData joined = session.engine.getBabyMgr().getBaby(bid);
        // The baby as the joiner's BabyMgr now holds it must give Utils.getBabyRight a value of 1.
        assertEquals(1, Utils.getBabyRight(joined));
    }
}
