/*
 * Each test starts a fresh AppSession, signs an account in, and works the account screen
 * AccountInfo and the screens it starts. Each started intent is built into its activity, and the
 * outcome is read from toasts, the bind-status texts and the server's ServerState. openAccount,
 * openPasswordEdit, save, startPhoneBind and snsBound keep the repeated steps in one place.
 * RegisterPhoneTest's waitUntil, confirmDialog and waitForStarted handle the waits and the
 * confirmation dialogs.
 */
package com.dw.btime.shopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.webser.user.api.SnsAccount;
import com.bravero.webser.user.api.SnsAccountListRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.AccountInfo;
import com.dw.btime.shopping.AlreadyVertify;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.EditAccountInfo;
import com.dw.btime.shopping.EmailBinding;
import com.dw.btime.shopping.LoginActivity;
import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.RegisterFinish;
import com.dw.btime.shopping.RegisterNew;
import com.dw.btime.shopping.ValidatePhone;
import com.dw.btime.shopping.engine.UserMgr;
import com.dw.btime.shopping.server.AccountApi;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.server.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The account screen: the signed-in user's email, Weibo bound through the SNS stand-in, the
 * password changed on the edit screen it opens, a phone bound with the code sent to it (taken
 * from another account once the user confirms), and an email bound by a Weibo user (who sets a
 * password for it first).
 */
@RunWith(AppTestRunner.class)
public class AccountBindingTest {
    /**
     * Fresh for each test; its server's state is read directly to check passwords, phones and
     * emails.
     */
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private AccountInfo openAccount() {
        AccountInfo screen = Robolectric.buildActivity(AccountInfo.class, new Intent()).setup().get();
        // Returns only after the Weibo item is enabled, so callers can tap it straight away.
        RegisterPhoneTest.waitUntil(() -> screen.findViewById(R.id.sina_weibo_container).isEnabled());
        return screen;
    }

    private EditAccountInfo openPasswordEdit(AccountInfo account) {
        account.findViewById(R.id.pwd_attr).performClick();
        Intent edit = shadowOf(account).getNextStartedActivity();
        assertEquals(EditAccountInfo.class.getName(), edit.getComponent().getClassName());
        // Tapping the password entry must start EditAccountInfo with account_edit_type 3; the
        // built screen is returned.
        assertEquals(3, edit.getIntExtra("account_edit_type", -1));
        return Robolectric.buildActivity(EditAccountInfo.class, edit).setup().get();
    }

    /**
     * Fills the old, new and confirm password fields and taps the save tool, the first child of
     * the right tool slot; it does not wait for the answer.
     */
    private static void save(EditAccountInfo screen, String old, String pwd, String confirm) {
        ((EditText) screen.findViewById(R.id.account_curuser_pass_input)).setText(old);
        ((EditText) screen.findViewById(R.id.account_curuser_input)).setText(pwd);
        ((EditText) screen.findViewById(R.id.account_curuser_confirm_input)).setText(confirm);
        ((ViewGroup) screen.findViewById(R.id.tool_right)).getChildAt(0).performClick();
    }

    private List<SnsAccount> snsBound() {
        // Fetches the bound SNS accounts from the server, so the result does not depend on any
        // text on the screen.
        return ((SnsAccountListRes) session.await("/user/sns/list/get",
                session.engine.getUserMgr().getSnsAccountList()).obj).getList();
    }

    @Test
    public void weiboIsBound_andThePasswordChanged() {
        long uid = session.signIn("mum@example.com", "secret-1");
        AccountInfo screen = openAccount();
        assertEquals("mum@example.com", ((TextView) screen.findViewById(R.id.mail_edit)).getText().toString());
        TextView sina = screen.findViewById(R.id.sina_weibo_bind_status);
        assertEquals(screen.getString(R.string.str_account_info_sns_unbind), sina.getText().toString());

        // Tapping the unbound item binds Weibo; afterwards the server must list exactly one
        // account, of type 1.
        screen.findViewById(R.id.sina_weibo_container).performClick();
        RegisterPhoneTest.waitUntil(() -> screen.getString(R.string.str_account_info_sns_bind).equals(sina.getText().toString()));
        List<SnsAccount> bound = snsBound();
        assertEquals(1, bound.size());
        assertEquals(1, bound.get(0).getSnsType().intValue());

        // tapped again, the bound Weibo is unbound once the user confirms
        screen.findViewById(R.id.sina_weibo_container).performClick();
        RegisterPhoneTest.confirmDialog();
        RegisterPhoneTest.waitUntil(() -> screen.getString(R.string.str_account_info_sns_unbind).equals(sina.getText().toString()));
        assertEquals(0, snsBound().size());

        // With Weibo unbound again, the password is changed; once the edit screen finishes, the
        // server account must hold the new password.
        EditAccountInfo edit = openPasswordEdit(screen);
        save(edit, "secret-1", "better-2", "better-2");
        RegisterPhoneTest.waitUntil(edit::isFinishing);
        assertEquals("better-2", session.server.getState().accounts.get(uid).password);
    }

    @Test
    public void wrongOldPasswordOrMismatch_isRefused_andWeiboOfAnotherAccountIsNotBound() {
        long uid = session.signIn("mum@example.com", "secret-1");
        AccountInfo screen = openAccount();
        EditAccountInfo edit = openPasswordEdit(screen);
        // New and confirm differ, so the screen refuses with the hint. Next, a wrong old password
        // gets err_user_2002, the screen stays open and the stored password is unchanged.
        save(edit, "secret-1", "better-2", "better-3");
        AppSession.idle(100);
        assertEquals(edit.getString(R.string.str_account_register_password_same_hint), ShadowToast.getTextOfLatestToast());
        save(edit, "guess-1", "better-2", "better-2");
        RegisterPhoneTest.waitUntil(() -> edit.getString(R.string.err_user_2002).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        ServerState.Account account = session.server.getState().accounts.get(uid);
        assertEquals("secret-1", account.password);

        // the same Weibo account bound by mum cannot be bound by dad
        screen.findViewById(R.id.sina_weibo_container).performClick();
        TextView sina = screen.findViewById(R.id.sina_weibo_bind_status);
        RegisterPhoneTest.waitUntil(() -> screen.getString(R.string.str_account_info_sns_bind).equals(sina.getText().toString()));
        // The Weibo config is cleared before dad signs in, so his bind starts with nothing stored
        // locally. The server must still answer err_user_2003 and leave dad unbound.
        session.engine.getConfig().setSinaAccount(null);
        session.engine.getConfig().setSinaAuthInfo(null);
        session.signIn("dad@example.com", "secret-1");
        AccountInfo dads = openAccount();
        dads.findViewById(R.id.sina_weibo_container).performClick();
        RegisterPhoneTest.waitUntil(() -> dads.getString(R.string.err_user_2003).equals(ShadowToast.getTextOfLatestToast()));
        TextView dadsSina = dads.findViewById(R.id.sina_weibo_bind_status);
        assertEquals(dads.getString(R.string.str_account_info_sns_unbind), dadsSina.getText().toString());
    }

    @Test
    public void qqBoundOnTheAccountScreen_signsIn_andIsUnbound() {
        long uid = session.signIn("mum@example.com", "secret-1");
        AccountInfo screen = openAccount();
        TextView qq = screen.findViewById(R.id.tencent_weibo_bind_status);
        screen.findViewById(R.id.tencent_weibo_container).performClick();
        RegisterPhoneTest.waitUntil(() -> screen.getString(R.string.str_account_info_sns_bind).equals(qq.getText().toString()));

        // signed out, the user signs in with QQ from the sign-in screen and is mum again
        session.await("/user/logout", session.engine.getUserMgr().logout(false));
        // Logging out and rerunning auth leaves the engine signed out, so the login screen opens
        // as it does after a logout.
        session.await("/auth", session.engine.doAuth(session.engine.getContext()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("is_logout", true)).setup().get();
        login.findViewById(R.id.qqLoginTv).performClick();
        // QQ sign-in must lead to the main tabs under mum's uid, the account the QQ binding above
        // was made on.
        assertEquals(MainTabActivity.class.getName(), RegisterPhoneTest.waitForStarted(login).getComponent().getClassName());
        assertEquals(uid, session.engine.getUserMgr().getUID());

        // A new account screen must still read bound; unbinding after the confirm must leave no
        // SNS account on the server.
        AccountInfo again = openAccount();
        TextView qqAgain = again.findViewById(R.id.tencent_weibo_bind_status);
        assertEquals(again.getString(R.string.str_account_info_sns_bind), qqAgain.getText().toString());
        again.findViewById(R.id.tencent_weibo_container).performClick();
        RegisterPhoneTest.confirmDialog();
        RegisterPhoneTest.waitUntil(() -> again.getString(R.string.str_account_info_sns_unbind).equals(qqAgain.getText().toString()));
        assertEquals(0, snsBound().size());
    }

    /** From the account screen to the code screen of the phone bind (RegisterNew in bind mode). */
    private ValidatePhone startPhoneBind(AccountInfo screen, String number) {
        // For an account without a phone, the phone entry starts RegisterNew. The number is
        // entered and the next step confirmed in its dialog before ValidatePhone starts.
        screen.findViewById(R.id.phone_attr).performClick();
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterNew.class.getName(), bind.getComponent().getClassName());
        RegisterNew phone = Robolectric.buildActivity(RegisterNew.class, bind).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText(number);
        phone.findViewById(R.id.btn_register_next).performClick();
        RegisterPhoneTest.confirmDialog();
        Intent next = RegisterPhoneTest.waitForStarted(phone);
        assertEquals(ValidatePhone.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ValidatePhone.class, next).setup().get();
    }

    @Test
    public void phoneIsBound_withTheCodeSentToIt() {
        AccountApi api = new AccountApi(session.server);
        // sIsShowing is static, so a value left by an earlier test would carry over; it is set
        // false before this flow's dialogs.
        BTDialog.sIsShowing = false;
        long uid = session.signIn("mum@example.com", "secret-1");
        AccountInfo screen = openAccount();
        ValidatePhone validate = startPhoneBind(screen, "13900139000");
        ((EditText) validate.findViewById(R.id.validate_code_etxt)).setText(api.lastCode("13900139000"));
        // The code submitted is the last one the server recorded for this number.
        validate.findViewById(R.id.submit_validate_code_btn).performClick();
        RegisterPhoneTest.waitUntil(validate::isFinishing);
        // stored is the server's own record object, read again later to see the unbind without a
        // new fetch.
        UserData stored = session.server.getState().accounts.get(uid).user;
        assertEquals("13900139000", stored.getPhone());

        // the bound phone's menu says what each entry does; its unbind entry unbinds once confirmed
        AccountInfo again = openAccount();
        again.findViewById(R.id.phone_attr).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The bound phone's menu must list unbind, change and cancel in that order; item 0 is the
        // unbind.
        assertEquals(Arrays.asList("Unbind phone number", "Change phone number", again.getString(R.string.cancel)),
                Arrays.asList(shadowOf(menu).getItems()).stream().map(Object::toString).collect(Collectors.toList()));
        shadowOf(menu).clickOnItem(0);
        RegisterPhoneTest.confirmDialog();
        RegisterPhoneTest.waitUntil(() -> stored.getPhone() == null);
    }

    @Test
    public void weiboUserBindsAnEmail_settingAPasswordFirst() {
        SnsAccount weibo = new SnsAccount();
        weibo.setSnsType(1);
        weibo.setSnsUid("77");
        weibo.setSnsToken("token-77");
        weibo.setScreenName("Weibo Mum");
        weibo.setExpireDate(new Date(System.currentTimeMillis() + 3600000L));
        // Signs in with Weibo only, so the account starts with neither email nor password.
        assertEquals(0, session.await("/user/login/sns", session.engine.getUserMgr().loginBySns(weibo, true)).arg1);
        long uid = session.engine.getUserMgr().getUID();

        AccountInfo screen = openAccount();
        screen.findViewById(R.id.mail_attr).performClick();
        EmailBinding binding = Robolectric.buildActivity(EmailBinding.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText email = binding.findViewById(R.id.aeb_edit);
        // mum@example must be refused with err_email_bad on the screen before any request goes
        // out.
        email.setText("mum@example");
        binding.findViewById(R.id.aeb_btn).performClick();
        AppSession.idle(100);
        assertEquals(binding.getString(R.string.err_email_bad), ShadowToast.getTextOfLatestToast());

        email.setText("mum@example.com");
        binding.findViewById(R.id.aeb_btn).performClick();
        // A valid address leads to RegisterFinish, where the password is set; the server account
        // must then hold both the email and that password.
        Intent next = RegisterPhoneTest.waitForStarted(binding);
        assertEquals(RegisterFinish.class.getName(), next.getComponent().getClassName());
        RegisterFinish finish = Robolectric.buildActivity(RegisterFinish.class, next).setup().get();
        ((EditText) finish.findViewById(R.id.password_input)).setText("secret-1");
        ((EditText) finish.findViewById(R.id.confirm_password_input)).setText("secret-1");
        finish.findViewById(R.id.submit_button).performClick();
        ServerState.Account account = session.server.getState().accounts.get(uid);
        RegisterPhoneTest.waitUntil(() -> "mum@example.com".equals(account.user.getEmail()));
        assertEquals("secret-1", account.password);
    }

    @Test
    public void phoneOfAnotherAccount_movesToThisOneOnceConfirmed() {
        AccountApi api = new AccountApi(session.server);
        BTDialog.sIsShowing = false;
        String number = "13700137000";
        UserMgr users = session.engine.getUserMgr();
        // Dad registers with this number first, using the code the server sent for it; then mum
        // signs in and binds the same number.
        session.await("/identification/phone/cert/code/send", users.acquireVertifyCode(number, 1, 0, 0));
        UserData dad = new UserData();
        dad.setPhone(number);
        dad.setPwd("secret-1");
        dad.setScreenName("Dad");
        assertEquals(0, session.await("/user/reg", users.register(dad, false, false, api.lastCode(number), true)).arg1);
        long uid = session.signIn("mum@example.com", "secret-1");

        ValidatePhone validate = startPhoneBind(openAccount(), number);
        ((EditText) validate.findViewById(R.id.validate_code_etxt)).setText(api.lastCode(number));
        validate.findViewById(R.id.submit_validate_code_btn).performClick();
        Intent next = RegisterPhoneTest.waitForStarted(validate);
        // Since the number already belongs to another account, the code screen must start
        // AlreadyVertify, which names its owner, Dad.
        assertEquals(AlreadyVertify.class.getName(), next.getComponent().getClassName());
        AlreadyVertify owner = Robolectric.buildActivity(AlreadyVertify.class, next).setup().get();
        assertEquals("Dad", ((TextView) owner.findViewById(R.id.tv_name)).getText().toString());
        // Confirming moves the number: the account found by it must now have mum's uid and email.
        owner.findViewById(R.id.btn_next).performClick();
        RegisterPhoneTest.waitUntil(owner::isFinishing);
        ServerState state = session.server.getState();
        assertEquals(uid, state.findAccount(number).uid);
        assertEquals("mum@example.com", state.findAccount(number).user.getEmail());
    }
}
