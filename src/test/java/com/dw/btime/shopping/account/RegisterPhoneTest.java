/*
 * Drives phone registration through real screens under Robolectric against the session's server,
 * reading the codes it sent back through AccountApi. Each test starts a fresh AppSession in setUp
 * and stops it in tearDown, so accounts and the signed-in user never carry over from one test to
 * the next. The static helpers poll in rounds of AppSession.idle(20), up to 300 of them, because
 * the screens answer server calls asynchronously; SettingTest and VisitorAndResetTest reuse them.
 * The phoneScreen field keeps the latest RegisterNew controller, so a test can destroy it before
 * opening another one.
 */
package com.dw.btime.shopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.RegisterMult;
import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.ValidatePhone;
import com.dw.btime.shopping.server.AccountApi;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.view.BTDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering by phone from the sign-in screen: the number is checked, the code is sent to it on
 * the user's say-so, and the code, password and nickname typed on the next screen make the account.
 */
@RunWith(AppTestRunner.class)
public class RegisterPhoneTest {
    /**
     * Shared by all three tests, each of which relies on its own fresh session.
     */
    private static final String PHONE = "13800138000";
    private AppSession session;
    private AccountApi api;
    /**
     * Set by openRegisterWith; a test that opens a second RegisterNew first tears this one down
     * with pause, stop and destroy.
     */
    private ActivityController<RegisterNew> phoneScreen;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        api = new AccountApi(session.server);
        // The flag is static and outlives a test, so it is cleared before each one to give every
        // test the same starting dialog state.
        BTDialog.sIsShowing = false;
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Waits until the latest dialog is showing, then clicks its positive button. */
    static void confirmDialog() {
        // 300 rounds of idle(20) give a dialog that appears only after a server reply time to show
        // up; the loop ends at the first match.
        for (int i = 0; i < 300; i++) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is also an AlertDialog, so a busy spinner can be the latest dialog
            // while a request runs. It is passed over so that only the real question is confirmed.
            if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Idling after the click lets the button's handler run before the caller goes on
                // to assert.
                AppSession.idle(20);
                return;
            }
            AppSession.idle(20);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Polls the shadow's queue of started activities; getNextStartedActivity removes the intent it
     * returns, so each start is seen only once.
     */
    static Intent waitForStarted(Activity from) {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            AppSession.idle(20);
        }
        throw new AssertionError("nothing started");
    }

    private RegisterNew openRegister() {
        // The is_from_register extra selects the registration path; the forgotten-password test
        // opens the same screen with isfromforgetcode instead.
        return openRegisterWith(new Intent().putExtra("is_from_register", true));
    }

    private RegisterNew openRegisterWith(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be found and clicked at once.
        phoneScreen = Robolectric.buildActivity(RegisterNew.class, intent).setup();
        return phoneScreen.get();
    }

    /**
     * Types the phone, confirms the send dialog, and checks that RegisterMult was started with
     * that same phone. The returned screen is built from that intent, so it sees exactly what the
     * app passed on.
     */
    private RegisterMult sendCode(String phone) {
        RegisterNew screen = openRegister();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.btn_register_next).performClick();
        confirmDialog();
        Intent next = waitForStarted(screen);
        assertEquals(RegisterMult.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("phone"));
        return Robolectric.buildActivity(RegisterMult.class, next).setup().get();
    }

    /**
     * Fills the fields and clicks without waiting; each caller idles or polls for the outcome it
     * expects.
     */
    private void submit(RegisterMult screen, String code, String pwd, String name) {
        ((EditText) screen.findViewById(R.id.et_verify_code)).setText(code);
        ((EditText) screen.findViewById(R.id.et_psw)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_nickname)).setText(name);
        screen.findViewById(R.id.btn_register_next).performClick();
    }

    @Test
    public void codeSentToThePhone_registersTheAccountAndSignsIn() {
        RegisterMult screen = sendCode(PHONE);
        // The code the server recorded for this phone is the only way the test learns what was
        // sent.
        String code = api.lastCode(PHONE);
        assertNotNull(code);

        submit(screen, code, "secret-1", "Lily");
        // Finishing is the screen's sign that the server accepted the account.
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ServerState.Account account = session.server.getState().findAccount(PHONE);
        assertNotNull(account);
        assertEquals("Lily", account.user.getScreenName());
        assertEquals("secret-1", account.password);
        // The new account's uid becoming the engine's current user shows that registering also
        // signed the user in.
        assertEquals(account.uid, session.engine.getUserMgr().getUID());
    }

    @Test
    public void wrongCodeOrShortPasswordOrTakenPhone_areRefused() {
        RegisterMult screen = sendCode(PHONE);
        // too short a password is refused before anything is sent
        submit(screen, api.lastCode(PHONE), "abc", "Lily");
        AppSession.idle(300);
        assertEquals(screen.getString(R.string.str_common_password_length_error), ShadowToast.getTextOfLatestToast());
        // a code that was not sent: the server refuses and the screen stays open
        String wrong = api.lastCode(PHONE).equals("123456") ? "654321" : "123456";
        submit(screen, wrong, "secret-1", "Lily");
        AppSession.idle(600);
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        assertNull(session.server.getState().findAccount(PHONE));

        // a phone that already has an account: the user is offered to sign in instead
        submit(screen, api.lastCode(PHONE), "secret-1", "Lily");
        AppSession.idle(600);
        assertNotNull(session.server.getState().findAccount(PHONE));
        // The first RegisterNew is destroyed before openRegister overwrites phoneScreen with a new
        // controller.
        phoneScreen.pause().stop().destroy();
        RegisterNew again = openRegister();
        ((EditText) again.findViewById(R.id.et_phone)).setText(PHONE);
        again.findViewById(R.id.btn_register_next).performClick();
        confirmDialog();
        // Confirming the taken-phone dialog closes the screen with registered set and the phone in
        // registered_info, so the caller can offer signing in instead.
        assertTrue(again.isFinishing());
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("registered", false));
        assertEquals(PHONE, shadowOf(again).getResultIntent().getStringExtra("registered_info"));
    }

    @Test
    public void forgottenPassword_isResetWithTheCodeSentToThePhone() {
        submit(sendCode(PHONE), api.lastCode(PHONE), "secret-1", "Lily");
        // The account must exist on the server before the registration screen is torn down.
        waitUntil(() -> session.server.getState().findAccount(PHONE) != null);
        phoneScreen.pause().stop().destroy();
        // The config is marked signed out before the forgotten-password flow starts.
        session.engine.getConfig().setLogout(true);

        // With isfromforgetcode instead of is_from_register, the same screen leads to
        // ValidatePhone rather than RegisterMult.
        RegisterNew screen = openRegisterWith(new Intent().putExtra("isfromforgetcode", true));
        ((EditText) screen.findViewById(R.id.et_phone)).setText(PHONE);
        screen.findViewById(R.id.btn_register_next).performClick();
        confirmDialog();
        Intent next = waitForStarted(screen);
        assertEquals(ValidatePhone.class.getName(), next.getComponent().getClassName());
        ValidatePhone validate = Robolectric.buildActivity(ValidatePhone.class, next).setup().get();
        ((EditText) validate.findViewById(R.id.validate_code_etxt)).setText(api.lastCode(PHONE));
        validate.findViewById(R.id.submit_validate_code_btn).performClick();
        next = waitForStarted(validate);
        assertEquals(RegisterFinish.class.getName(), next.getComponent().getClassName());

        RegisterFinish finish = Robolectric.buildActivity(RegisterFinish.class, next).setup().get();
        ((EditText) finish.findViewById(R.id.password_input)).setText("better-2");
        ((EditText) finish.findViewById(R.id.confirm_password_input)).setText("better-3");
        // The two password fields differ, so the screen must refuse with the password-same hint.
        finish.findViewById(R.id.submit_button).performClick();
        AppSession.idle(200);
        assertEquals(finish.getString(R.string.str_account_register_password_same_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) finish.findViewById(R.id.confirm_password_input)).setText("better-2");
        finish.findViewById(R.id.submit_button).performClick();
        ServerState.Account account = session.server.getState().findAccount(PHONE);
        // The account is looked up only once; the loop rereads its password field, so it passes
        // only if the server changes this same object.
        waitUntil(() -> "better-2".equals(account.password));
        // The reset also leaves the engine signed in as that account.
        waitUntil(() -> session.engine.getUserMgr().getUID() == account.uid);
    }

    /**
     * Gives up after 300 rounds of idle(20), then asserts once more. A condition that turns true
     * on the last round still passes, and a failure is a plain assertion error.
     */
    static void waitUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            AppSession.idle(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
