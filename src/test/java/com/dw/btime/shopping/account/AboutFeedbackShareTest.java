/*
 * Signs one account into a fresh AppSession per test and drives the About, Feedback, ShareSettings
 * and Setting screens. Results are checked in the config, the toasts, the started intents and the
 * records AccountApi keeps for the server. The share tests follow an intent from Setting to
 * WXEntryActivity or RequestMessageActivity, build that screen with the same intent, and read back
 * the broadcast each one sends.
 */
package com.dw.btime.shopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.btime.shopping.About;
import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.Feedback;
import com.dw.btime.shopping.Help;
import com.dw.btime.shopping.Policy;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.ShareSettings;
import com.dw.btime.shopping.engine.SinaAccount;
import com.dw.btime.shopping.engine.SinaAuthInfo;
import com.dw.btime.shopping.server.AccountApi;
import com.dw.btime.shopping.sinaweiboapi.RequestMessageActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * About (version check, help, policy), feedback, the Weibo share binding, and the WeChat and
 * Weibo screens that hand share results back to the app.
 */
@RunWith(AppTestRunner.class)
public class AboutFeedbackShareTest {
    private AppSession session;
    /**
     * Attached to the session's server in setUp; feedback and recommendations are read from it to
     * see what reached the server.
     */
    private AccountApi api;
    private long uid;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        api = new AccountApi(session.server);
        uid = session.signIn("mum@example.com", "secret-1");
        // No Weibo account is left in config, so each test sets up only the binding it needs.
        session.config.setSinaAccount(null);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void versionCheckSaysLatest_andHelpAndPolicyOpen() {
        // the installed version (nothing in the app sets it into the config yet)
        session.config.setVersionCode(1);
        About about = Robolectric.buildActivity(About.class, new Intent()).setup().get();
        // The version check must end in the latest-version toast; waitUntil polls until that exact
        // text is the newest toast.
        about.findViewById(R.id.tv_about_version_bt).performClick();
        RegisterPhoneTest.waitUntil(() -> about.getString(R.string.str_about_latest_version).equals(ShadowToast.getTextOfLatestToast()));

        about.findViewById(R.id.tv_about_help_bt).performClick();
        // The help intent is only read, not built: its target and the ending of its webview_url
        // are checked.
        Intent help = shadowOf(about).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getStringExtra("webview_url").endsWith("help.html"));

        about.findViewById(R.id.tv_privacy_policy).performClick();
        Intent policyIntent = shadowOf(about).getNextStartedActivity();
        // The policy intent is built into a real Policy screen, whose web view must have loaded a
        // policy.html URL.
        Policy policy = Robolectric.buildActivity(Policy.class, policyIntent).setup().get();
        WebView web = policy.findViewById(R.id.member_detail_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("policy.html"));
    }

    @Test
    public void feedbackIsSent_andEmptyFeedbackRefused() {
        Feedback screen = Robolectric.buildActivity(Feedback.class, new Intent()).setup().get();
        ViewGroup send = screen.findViewById(R.id.tool_right);
        // The send tool is the first child of the right tool slot. With both fields empty, it must
        // refuse, show the error toast and send nothing.
        send.getChildAt(0).performClick();
        AppSession.idle(100);
        assertEquals(screen.getString(R.string.err_feedback_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(api.feedback.isEmpty());

        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("Dark mode, please");
        ((EditText) screen.findViewById(R.id.et_feedback_contact)).setText("mum@example.com");
        send.getChildAt(0).performClick();
        // A successful send finishes the screen, so waitUntil runs until then.
        RegisterPhoneTest.waitUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.info_send_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("Dark mode, please%mum@example.com%" + Utils.getChannel(screen), api.feedback.get(0));
        assertEquals("mum@example.com", session.config.getFeedbackContact());
    }

    @Test
    public void expiredWeiboBinding_isRenewed() {
        SinaAccount old = new SinaAccount();
        old.setToken("old-token");
        old.setExpires("60");
        // An auth time an hour back with an expires value of 60 makes the binding show as expired
        // on open; the share authorisation gets the same values.
        old.setAuthTime(System.currentTimeMillis() - 3600000L);
        old.setSnsUid("42");
        session.config.setSinaAccount(old);
        SinaAuthInfo oldShare = new SinaAuthInfo();
        oldShare.setToken("old-token");
        oldShare.setExpires("60");
        oldShare.setAuthTime(old.getAuthTime());
        oldShare.setSnsUid("42");
        session.config.setSinaAuthInfo(oldShare);
        ShareSettings screen = Robolectric.buildActivity(ShareSettings.class, new Intent()).setup().get();
        TextView sina = screen.findViewById(R.id.tv_sina);
        assertEquals(screen.getString(R.string.str_has_expire), sina.getText().toString());

        // Tapping the expired item must renew it until the item reads bound.
        screen.findViewById(R.id.sina_item).performClick();
        RegisterPhoneTest.waitUntil(() -> screen.getString(R.string.str_bound).equals(sina.getText().toString()));
        // the share authorisation is the one renewed
        assertFalse("old-token".equals(session.config.getSinaAuthInfo().getToken()));
    }

    @Test
    public void weiboShareUnbinding_asksFirst_andItsOkClearsTheAuthorisation() {
        SinaAuthInfo share = new SinaAuthInfo();
        share.setToken("share-token");
        share.setSnsUid("42");
        session.config.setSinaAuthInfo(share);
        ShareSettings screen = Robolectric.buildActivity(ShareSettings.class, new Intent()).setup().get();
        screen.findViewById(R.id.sina_item).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.str_unbind_sina_confirm), shadowOf(confirm).getMessage().toString());
        // The OK text may sit on either button, so both positive and negative are checked and only
        // the one labelled OK is clicked.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (screen.getString(R.string.str_ok).contentEquals(confirm.getButton(which).getText())) {
                confirm.getButton(which).performClick();
            }
        }
        // After the confirm, the share authorisation must be gone and the item must show the share
        // message again.
        AppSession.idle(20);
        assertEquals(null, session.config.getSinaAuthInfo());
        assertEquals(screen.getString(R.string.str_share_message), ((TextView) screen.findViewById(R.id.tv_sina)).getText().toString());
    }

    /** Shares the app from the settings screen through the share bar item at position. */
    private Intent shareFromSettings(int position) {
        Application app = RuntimeEnvironment.getApplication();
        Setting setting = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        setting.findViewById(R.id.txt_share_app).performClick();
        // The share bar is a popup window, found as the application's latest; clicking grid item
        // position picks the share target.
        PopupWindow bar = shadowOf(app).getLatestPopupWindow();
        ((GridView) bar.getContentView().findViewById(R.id.gv_actionbar_share)).performItemClick(null, position, position);
        AppSession.idle(100);
        Intent next = shadowOf(setting).getNextStartedActivity();
        // The next screen may be started from the setting activity or from the application
        // context, so both queues are checked, the activity's first.
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    private static Intent lastBroadcast(String action) {
        // Searched from the newest broadcast back, so the result of the latest share with that
        // action is returned.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void wechatAndWeiboShareResults_comeBackThroughTheirScreens() {
        // Position 0 of the share bar must lead to WXEntryActivity. Building it with the same
        // intent must broadcast weixin_send_success and finish it.
        Intent fromWeChat = shareFromSettings(0);
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        assertEquals(R.string.weixin_send_success, lastBroadcast(WXEntryActivity.BROADCAST_ACTION)
                .getIntExtra(WXEntryActivity.BROADCAST_RESTULT, 0));
        assertTrue(wx.isFinishing());

        // a news page shared to Weibo; the Weibo client hands the result to the app's screen
        Setting setting = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        // The share is sent from a settings screen, and the activity it starts is built with the
        // same intent so that it delivers the result.
        session.engine.getAgencySNS().sendNewsToSinaNew(setting, "Our app", null, "http://www.appsite.example", "setting");
        Intent fromWeibo = shadowOf(setting).getNextStartedActivity();
        RequestMessageActivity weibo = Robolectric.buildActivity(RequestMessageActivity.class, fromWeibo).setup().get();
        assertEquals(R.string.share_to_sina_success, lastBroadcast(RequestMessageActivity.BROADCAST_ACTION)
                .getIntExtra(RequestMessageActivity.BROADCAST_RESTULT, 0));
        // A short idle lets the success toast show; the server must also have recorded a
        // recommendation from this user.
        AppSession.idle(50);
        assertEquals(weibo.getString(R.string.share_to_sina_success), ShadowToast.getTextOfLatestToast());
        assertTrue(api.recommendations.contains(uid));
        assertTrue(weibo.isFinishing());
    }
}
