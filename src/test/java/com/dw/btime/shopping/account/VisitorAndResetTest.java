/*
 * Covers the visitor account screen and the reset-password screen, with a fresh session for each
 * test. One visitor test hands a registration result back to PerAccountInfo by hand through
 * receiveResult; the other waits for the server's refusal toast. The reset test tries a malformed
 * address, an unknown address and the address signed in earlier, and the toast shows whether each
 * was refused or accepted.
 */
package com.dw.btime.shopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.PerAccountInfo;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.ResetPwd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * A visitor finishing the account (registering, or signing in with Weibo), and the reset email
 * asked for from the sign-in screen.
 */
@RunWith(AppTestRunner.class)
public class VisitorAndResetTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void visitor_registers_thenReachesTheMainScreen() {
        // An empty intent opens the screen as a visitor with no extras.
        PerAccountInfo screen = Robolectric.buildActivity(PerAccountInfo.class, new Intent()).setup().get();
        screen.findViewById(R.id.regedit_modifiy_tx).performClick();
        // Registration is started for a result; the reply is fed back below instead of running
        // RegisterNew.
        Intent register = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RegisterNew.class.getName(), register.getComponent().getClassName());

        // RESULT_OK with an empty intent is enough for the screen to move on to the main tabs and
        // finish.
        shadowOf(screen).receiveResult(register, Activity.RESULT_OK, new Intent());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weiboWithoutAnAccount_isReportedAndTheVisitorStays() {
        PerAccountInfo screen = Robolectric.buildActivity(PerAccountInfo.class, new Intent()).setup().get();
        screen.findViewById(R.id.regedit_first_rg).performClick();
        // The toast appears only after the server answers, so the test polls for it before
        // comparing.
        RegisterPhoneTest.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.err_user_2001), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // No screen is started, so the visitor stays where they were.
        assertTrue(shadowOf(screen).getNextStartedActivity() == null);
    }

    @Test
    public void resetEmail_isSentForAKnownAccountOnly() {
        // Signing in leaves the server with an account for this address, which the third try
        // relies on.
        session.signIn("mum@example.com", "secret-1");
        ResetPwd screen = Robolectric.buildActivity(ResetPwd.class, new Intent()).setup().get();
        EditText input = screen.findViewById(R.id.no);
        input.setText("not-an-email");
        screen.findViewById(R.id.btn_reset_password).performClick();
        // The malformed address is refused on the screen itself, so a short idle is enough.
        AppSession.idle(100);
        assertEquals(screen.getString(R.string.err_email_invalid), ShadowToast.getTextOfLatestToast());

        input.setText("dad@example.com");
        screen.findViewById(R.id.btn_reset_password).performClick();
        // The server answers an address that has no account with the err_user_2001 message, and
        // the screen stays open.
        RegisterPhoneTest.waitUntil(() -> screen.getString(R.string.err_user_2001).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        input.setText("mum@example.com");
        screen.findViewById(R.id.btn_reset_password).performClick();
        // A known address closes the screen, and the toast says the mail was sent.
        RegisterPhoneTest.waitUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.sms_sended_for_eamil), ShadowToast.getTextOfLatestToast());
    }
}
