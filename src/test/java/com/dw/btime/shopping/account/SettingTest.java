/*
 * Checks the settings screen end to end on a signed-in session. Two toggles are written to the
 * session's Config and drawn in their new state when the screen reopens; the share bar's first
 * item reports a recommendation to the server; and signing out clears the server session. One test
 * covers all three, using RegisterPhoneTest's polling and dialog helpers. thumbX judges a toggle
 * by where its thumb view sits in the window, so each state is checked as drawn, not only as
 * stored.
 */
package com.dw.btime.shopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.engine.Config;
import com.dw.btime.shopping.server.AccountApi;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.ToggleButtonH;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings screen: the labelled font and Wi-Fi switches kept in the config, the app shared to
 * WeChat (reported to the server), and signing out.
 */
@RunWith(AppTestRunner.class)
public class SettingTest {
    private AppSession session;
    private AccountApi api;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        api = new AccountApi(session.server);
        BTDialog.sIsShowing = false;
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void switchesShareAndSignOut() {
        // signIn returns the uid that the share report is checked against later.
        long uid = session.signIn("mum@example.com", "secret-1");
        Config config = session.config;
        // Both flags start off, so each click must turn its flag on.
        config.setIsLargeFont(false);
        config.setIsUploadInWifi(false);
        Setting screen = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();

        // The thumb positions with both switches off are the baseline for the reopened screen.
        int fontOff = thumbX(screen.findViewById(R.id.tb_font), "Large font");
        int wifiOff = thumbX(screen.findViewById(R.id.tb_wifi_upload), "Upload only over Wi-Fi");
        screen.findViewById(R.id.tb_font).performClick();
        screen.findViewById(R.id.tb_wifi_upload).performClick();
        assertTrue(config.isLargeFont());
        assertTrue(config.isUploadInWifi());
        // opened again, both switches show their thumbs slid across to "on"
        Setting again = Robolectric.buildActivity(Setting.class, new Intent()).setup().get();
        int width = again.findViewById(R.id.tb_font).getWidth();
        assertTrue(thumbX(again.findViewById(R.id.tb_font), "Large font") - fontOff > width / 3);
        assertTrue(thumbX(again.findViewById(R.id.tb_wifi_upload), "Upload only over Wi-Fi") - wifiOff > width / 3);

        screen.findViewById(R.id.txt_share_app).performClick();
        // The share bar is a PopupWindow, so it is found through the application shadow's latest
        // popup rather than among the activity's views.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        GridView items = bar.getContentView().findViewById(R.id.gv_actionbar_share);
        // Item 0 is the first share target; choosing it must report a recommendation for this
        // user.
        items.performItemClick(null, 0, 0);
        RegisterPhoneTest.waitUntil(() -> api.recommendations.contains(uid));
        // The bar closes once an item has been chosen.
        assertFalse(bar.isShowing());

        // The token is read before signing out, so the server session can still be looked up
        // afterwards.
        String token = config.getToken();
        screen.findViewById(R.id.txt_leave_current).performClick();
        RegisterPhoneTest.confirmDialog();
        RegisterPhoneTest.waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("is_logout", false));
        // The server session behind the old token no longer has an account, which shows that
        // signing out reached the server and not only the screen.
        assertNull(session.server.getState().findSession(token).account);
    }

    /**
     * The switch's row shows its label and the switch its thumb; returns where the thumb is drawn.
     */
    static int thumbX(ToggleButtonH toggle, String label) {
        // The toggle's row must hold its label as the first child.
        TextView text = (TextView) ((ViewGroup) toggle.getParent()).getChildAt(0);
        assertEquals(label, text.getText().toString());
        assertTrue(text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        View thumb = toggle.getChildAt(0);
        // The thumb must be drawn and be at most half the toggle's width; otherwise its position
        // could not show which side it is on.
        assertTrue(thumb.isShown() && thumb.getWidth() > 0 && thumb.getWidth() < toggle.getWidth() / 2 + 1);
        int[] at = new int[2];
        // Window coordinates let thumbs on two different screens be compared the same way.
        thumb.getLocationInWindow(at);
        return at[0];
    }
}
