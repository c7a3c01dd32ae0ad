/*
 * Drives the app's first screens under Robolectric against the server that AppSession starts. Each
 * test gets a fresh session, signs an account in through it, builds the activities it needs,
 * clicks their views and reads which screen each one starts next. nextScreen and waitFor advance
 * the looper in small steps until an expected intent or toast appears. leaveApp sets the process
 * importance that ActivityManager reports, so the ad test's pause and resume happen with the app
 * first reported as cached and then as in the foreground.
 */
package com.dw.btime.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start: Launcher's choice of screen, password sign-in from the login screen to the main tabs,
 * and a failed sign-in's error.
 */
@RunWith(AppTestRunner.class)
@Config(application = MyApplication.class)
public class StartTest {
    /**
     * Started in setUp and stopped in tearDown, so each test has its own; every test signs its own
     * account in through it and reaches the engine and server through its fields.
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

    @Test
    public void launcherOpensLoginWhenSignedOutAndTheMainTabsWhenSignedIn() {
        // Signed out, Launcher must start LoginActivity; nextScreen runs the looper until Launcher
        // has started something and returns that screen's class name.
        assertEquals(LoginActivity.class.getName(), nextScreen(Robolectric.buildActivity(Launcher.class).setup().get()));

        // After signIn, the same Launcher path must lead to MainTabActivity; a new Launcher is
        // built because the first one's started intent has already been taken.
        session.signIn("mum@example.com", "secret-1");
        assertEquals(MainTabActivity.class.getName(), nextScreen(Robolectric.buildActivity(Launcher.class).setup().get()));
    }

    @Test
    public void signInWithPasswordOpensTheMainTabs_aWrongPasswordShowsTheError() {
        // The account is signed in, then logged out and the auth step run again, so the login
        // screen below opens signed out while the account and its password exist on the server.
        session.signIn("dad@example.com", "secret-2");
        session.await("/user/logout", session.engine.getUserMgr().logout(false));
        session.await("/auth", session.engine.doAuth(session.engine.getContext()));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("is_logout", true)).setup().get();
        ((EditText) login.findViewById(R.id.userNameEt)).setText("dad@example.com");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("wrong");
        // A wrong password must produce a toast and start no screen; waitFor stops as soon as any
        // toast text appears.
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, and null here means the wrong
        // password opened nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.passwordEt)).setText("secret-2");
        // The same screen with the right password must now start MainTabActivity.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(MainTabActivity.class.getName(), nextScreen(login));
        // Also builds the tab screen, so its setup has to run through without throwing once signed
        // in.
        Robolectric.buildActivity(MainTabActivity.class).setup();
    }

    @Test
    public void theServersAdShowsWhenTheUserComesBackAndClosesAfterItsTime() {
        session.signIn("ad@example.com", "secret-3");
        // The account must reach the main tabs from Launcher before the ad flow starts.
        assertEquals(MainTabActivity.class.getName(), nextScreen(Robolectric.buildActivity(Launcher.class).setup().get()));

        // the first resume pulls the stand-in's launch ad and its picture; coming back to the app shows it
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The ad picture's path must be set and the file behind it must be non-empty before the
        // round trip below; the path is checked for null first because it stays null until the ad
        // has been pulled.
        waitFor(() -> session.engine.getAdScreenMgr().getAdScreenImagePath() != null
                && new File(session.engine.getAdScreenMgr().getAdScreenImagePath()).length() > 0);
        // Order matters: the process is reported cached before the pause and foreground again
        // before the resume. The resumed tab screen must then start AdScreenActivity.
        leaveApp(true);
        main.pause();
        leaveApp(false);
        main.resume();
        assertEquals(AdScreenActivity.class.getName(), nextScreen(main.get()));

        // The ad screen is built on its own and must show a picture with a drawable. It must not
        // be finishing right after setup, but must be after 3100 ms of idling, just over three
        // seconds.
        AdScreenActivity ad = Robolectric.buildActivity(AdScreenActivity.class).setup().get();
        android.widget.ImageView picture = ad.findViewById(R.id.ad_image);
        assertTrue(picture.isShown());
        assertNotNull(picture.getDrawable());
        assertFalse(ad.isFinishing());
        AppSession.idle(3100);
        assertTrue(ad.isFinishing());
    }

    @Test
    public void theBottomBarSwitchesTheTabs_theMoreTabShowsTheSignedInUser() {
        session.signIn("tabs@example.com", "secret-6");
        // getTabActivityManager returns the manager that hosts each tab's activity, so the checks
        // read which activity is current.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        android.app.LocalActivityManager tabs = MainTabActivity.getTabActivityManager(main);
        // 200 ms of idling lets the first tab's activity be created; BabyListActivity must be
        // current before any tap.
        AppSession.idle(200);
        assertEquals(BabyListActivity.class, tabs.getCurrentActivity().getClass());
        // buttons and screens are parallel arrays: tapping buttons[i] must make screens[i]
        // current. For example, i = 1 taps tv_buy and expects MallCrazyBuyActivity.
        int[] buttons = {R.id.tv_parent, R.id.tv_buy, R.id.tv_msg, R.id.tv_more};
        Class<?>[] screens = {BTParentActivity.class, com.dw.btime.shopping.mall.MallCrazyBuyActivity.class,
                MsgActivity.class, BTMoreActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            AppSession.idle(200);
            assertEquals(screens[i], tabs.getCurrentActivity().getClass());
        }
        // After the loop the More tab is current. It must be a child of main and must show the
        // name tabs for the signed-in account.
        assertEquals(main, tabs.getCurrentActivity().getParent());
        assertEquals("tabs", ((android.widget.TextView) tabs.getCurrentActivity().findViewById(R.id.tv_name)).getText().toString());
        // the server switches the points module on: More shows "My points"
        assertTrue(tabs.getCurrentActivity().findViewById(R.id.rl_integral).isShown());
    }

    @Test
    public void helpOpensThePageTheServerNames_anUnknownPageShowsTheError() {
        session.signIn("help@example.com", "secret-4");
        // Help gets the action 1012 and the page name help. The web view's last loaded URL must
        // start with the server's help page and carry a trackId parameter.
        Help help = Robolectric.buildActivity(Help.class, new Intent()
                .putExtra("webview_action", 1012).putExtra("web_info", "help")).setup().get();
        android.webkit.WebView web = help.findViewById(R.id.wb_url);
        // The page may load after setup, so the wait polls the shadow web view until any URL has
        // been loaded.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(true, shadowOf(web).getLastLoadedUrl().startsWith("https://www.example.com/help.html?trackId="));

        // An unknown page name must yield the no such page toast and make the no-internet layout
        // visible.
        Help none = Robolectric.buildActivity(Help.class, new Intent()
                .putExtra("webview_action", 1012).putExtra("web_info", "no-such-page")).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("no such page", ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, none.findViewById(R.id.ll_nointernet).getVisibility());
    }

    @Test
    public void logoutInSettingsGoesBackToTheLoginScreen() {
        session.signIn("bye@example.com", "secret-5");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        // Tapping leave opens an alert; its positive button confirms the logout.
        setting.findViewById(R.id.txt_leave_current).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] next = new Intent[1];
        // The array holds the intent because the lambda cannot assign a local.
        // getNextStartedActivity removes what it returns, so the intent must be kept from the very
        // call that finds it.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        // Logout must start Launcher from the tab screen and leave the engine signed out.
        // Launcher, built with that same intent, must then choose the login screen.
        assertEquals(Launcher.class.getName(), next[0].getComponent().getClassName());
        assertEquals(false, session.engine.isLogin());
        assertEquals(LoginActivity.class.getName(), nextScreen(Robolectric.buildActivity(Launcher.class, next[0]).setup().get()));
    }

    /** The host's part: the app's process goes to the background, or comes back. */
    private static void leaveApp(boolean left) {
        // Replaces the whole process list with one entry named after the app's package. left =
        // true reports it cached; false reports it in the foreground.
        android.app.ActivityManager.RunningAppProcessInfo p = new android.app.ActivityManager.RunningAppProcessInfo();
        p.processName = org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
        p.importance = left ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((android.app.ActivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setProcesses(java.util.Collections.singletonList(p));
    }

    /** Runs the looper (Launcher waits a second) until the activity opens another screen. */
    private static String nextScreen(Activity from) {
        // Keeps the intent found inside the lambda; the shadow hands each started intent out only
        // once, so the value from the successful poll is the only copy.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // waitFor gives up silently when its rounds run out, so this assertion turns a screen that
        // never opened into a clear failure instead of a null pointer.
        assertNotNull("no screen opened", next[0]);
        return next[0].getComponent().getClassName();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // The condition is checked before each round, with at most 200 rounds of
        // AppSession.idle(50). The loop never fails by itself; the caller's next assertion does.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppSession.idle(50);
        }
    }
}
