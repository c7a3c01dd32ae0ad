/*
 * Walks the gesture-password flow across its activities: the privacy screen, guide, create,
 * unlock, verify and settings screens. createPattern sets a pattern and returns the privacy
 * screen's ActivityController. The tests keep that controller, so leaveAndComeBack can drive
 * pause, stop, restart and resume on the same instance and catch the lock screen it starts. Touch
 * input is made of real MotionEvents that draw dispatches to a LockPatternView, and the app's
 * foreground or background state is faked through the shadow ActivityManager. Gesture data and the
 * static dialog flag persist between tests, so setUp and tearDown reset them.
 */
package com.dw.btime.shopping.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.GesturePWDCreateActivity;
import com.dw.btime.shopping.GesturePWDManualGuideActivity;
import com.dw.btime.shopping.GesturePWDSettingActivity;
import com.dw.btime.shopping.GesturePWDUnlockActivity;
import com.dw.btime.shopping.GestureVerifyActivity;
import com.dw.btime.shopping.PrivacyMainActivity;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.server.ServerState;
import com.dw.btime.shopping.util.GesturePWDUtils;
import com.dw.btime.shopping.view.BTDialog;
import com.dw.btime.shopping.view.LockPatternView;
import com.dw.btime.shopping.view.ToggleButtonH;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Privacy: a gesture password set from the privacy screen locks the app when it comes back from
 * the background; the right pattern unlocks it, the account password lets a user who forgot it
 * set a new one, and other devices can be signed out.
 */
@RunWith(AppTestRunner.class)
public class PrivacyTest {
    private AppSession session;
    private long uid;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        // Cleared before signing in as well as after each test, so a pattern left by another test
        // cannot change the privacy screen's starting state.
        GesturePWDUtils.clearGestureData();
        BTDialog.sIsShowing = false;
        uid = session.signIn("mum@example.com", "secret-1");
    }

    @After
    public void tearDown() {
        GesturePWDUtils.clearGestureData();
        session.stop();
    }

    /** Draws through the dots given as digits (row * 3 + column). */
    static void draw(LockPatternView view, String digits) {
        // All events share one timestamp, and each dot is hit at its centre, so w and h are a
        // third of the view's width and height.
        long now = SystemClock.uptimeMillis();
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Digit d lies in column d % 3 and row d / 3. For example, 5 gives column 2 and row 1,
            // so the touch lands at (2.5w, 1.5h). The first digit sends a DOWN and the rest send
            // MOVEs, in the order given.
            MotionEvent e = MotionEvent.obtain(now, now, action, w * (d % 3 + 0.5f), h * (d / 3 + 0.5f), 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // The UP event lifts at the last dot; digits must not be empty, or charAt(-1) throws.
        int last = digits.charAt(digits.length() - 1) - '0';
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, w * (last % 3 + 0.5f), h * (last / 3 + 0.5f), 0);
        view.dispatchTouchEvent(up);
        up.recycle();
    }

    /**
     * Reports a single running process, this app's package, with either foreground or background
     * importance; the shadow ActivityManager returns only that list.
     */
    private static void setForeground(boolean front) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = RuntimeEnvironment.getApplication().getPackageName();
        p.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(p));
    }

    /** Privacy → guide → create: the pattern is drawn twice; returns the privacy screen. */
    private ActivityController<PrivacyMainActivity> createPattern(String digits) {
        setForeground(true);
        ActivityController<PrivacyMainActivity> privacy = Robolectric.buildActivity(PrivacyMainActivity.class, new Intent()).setup();
        PrivacyMainActivity screen = privacy.get();
        TextView status = screen.findViewById(R.id.gesture_pwd_status);
        // With no pattern set, the status must read "closed"; only then is the item expected to
        // lead to the guide.
        RegisterPhoneTest.waitUntil(() -> screen.getString(R.string.gesture_pwd_status_close).equals(status.getText().toString()));
        screen.findViewById(R.id.gesture_pwd_item).performClick();
        Intent guideIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(GesturePWDManualGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GesturePWDManualGuideActivity guide = Robolectric.buildActivity(GesturePWDManualGuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.btn_start).performClick();
        GesturePWDCreateActivity create = Robolectric.buildActivity(GesturePWDCreateActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        LockPatternView pattern = create.findViewById(R.id.pv_gesture);
        draw(pattern, digits);
        // After the first draw the create screen asks for the pattern again; the second, matching
        // draw finishes it, and the caller then finds the gesture password open.
        assertEquals(create.getString(R.string.str_gesture_pwd_verify_again_tips), ((TextView) create.findViewById(R.id.tv_tip)).getText().toString());
        draw(pattern, digits);
        assertTrue(create.isFinishing());
        // The controller is returned instead of the activity, so the caller can run later
        // lifecycle steps on the same instance.
        return privacy;
    }

    /** The app goes to the background and comes back: the screen's resume opens the lock. */
    private Intent leaveAndComeBack(ActivityController<?> screen) {
        // The process is marked background before pause and stop, and foreground again before
        // restart and resume, so each lifecycle step sees the state a real trip away would give.
        setForeground(false);
        screen.pause().stop();
        setForeground(true);
        screen.restart().resume();
        // Returns whatever the resume started, or null if nothing was started.
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void patternSet_locksOnReturn_andTheRightPatternUnlocks() {
        ActivityController<PrivacyMainActivity> privacy = createPattern("01258");
        assertTrue(GesturePWDUtils.isGesturePWDOpen());

        Intent lock = leaveAndComeBack(privacy);
        assertEquals(GesturePWDUnlockActivity.class.getName(), lock.getComponent().getClassName());
        GesturePWDUnlockActivity unlock = Robolectric.buildActivity(GesturePWDUnlockActivity.class, lock).setup().get();
        LockPatternView pattern = unlock.findViewById(R.id.gestureLockViewCreate);
        // A wrong pattern, "0369", leaves the lock open and shows the error text formatted with 4.
        draw(pattern, "0369");
        assertEquals(unlock.getResources().getString(R.string.str_verify_gesture_pwd_error, 4),
                ((TextView) unlock.findViewById(R.id.gesture_pwd_unlock_count)).getText().toString());
        // The pattern set earlier finishes the unlock screen.
        draw(pattern, "01258");
        assertTrue(unlock.isFinishing());

        // Privacy opens the gesture settings: the labelled switch is on; a tap turns it off and
        // hides "Change the pattern"; opened again, its thumb stands on the "off" side
        privacy.get().findViewById(R.id.gesture_pwd_item).performClick();
        Intent settings = shadowOf(privacy.get()).getNextStartedActivity();
        GesturePWDSettingActivity on = Robolectric.buildActivity(GesturePWDSettingActivity.class, settings).setup().get();
        // onX is the thumb position while the password is on; it is compared later with the
        // reopened, switched-off screen.
        int onX = SettingTest.thumbX(on.findViewById(R.id.tb_gesture_pwd), "Gesture password");
        assertTrue(on.findViewById(R.id.tv_create_item).isShown());
        on.findViewById(R.id.tb_gesture_pwd).performClick();
        assertFalse(GesturePWDUtils.isGesturePWDOpen());
        assertEquals(View.GONE, on.findViewById(R.id.tv_create_item).getVisibility());
        // Built again from the same Intent, so the switch shows what is now stored rather than
        // what the click left on the old screen.
        GesturePWDSettingActivity off = Robolectric.buildActivity(GesturePWDSettingActivity.class, settings).setup().get();
        View toggle = off.findViewById(R.id.tb_gesture_pwd);
        // The on thumb must lie to the right of the off thumb by more than a third of the toggle's
        // width.
        assertTrue(onX - SettingTest.thumbX((ToggleButtonH) toggle, "Gesture password") > toggle.getWidth() / 3);
    }

    @Test
    public void forgottenPattern_isResetWithTheAccountPassword() {
        ActivityController<PrivacyMainActivity> privacy = createPattern("01258");
        // The lock screen comes from the privacy screen's resume after the app returns from the
        // background.
        GesturePWDUnlockActivity unlock = Robolectric.buildActivity(GesturePWDUnlockActivity.class,
                leaveAndComeBack(privacy)).setup().get();
        unlock.findViewById(R.id.unlock_forget).performClick();
        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class,
                shadowOf(unlock).getNextStartedActivity()).setup().get();
        EditText account = verify.findViewById(R.id.et_gesture);
        EditText password = verify.findViewById(R.id.et_gesture_confirm);
        account.setText("mum@example.com");
        password.setText("guess-12");
        verify.findViewById(R.id.gesture_submit).performClick();
        // A wrong account password brings the err_user_2002 toast and leaves the stored pattern
        // "01258" in place.
        RegisterPhoneTest.waitUntil(() -> verify.getString(R.string.err_user_2002).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("01258", GesturePWDUtils.getGesturePWD());

        password.setText("secret-1");
        verify.findViewById(R.id.gesture_submit).performClick();
        // The && chain checks that a dialog exists, is showing and has a positive button before it
        // reads the button's text, so no call meets a null while the reply is pending.
        RegisterPhoneTest.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
                && verify.getString(R.string.btn_forget).equals(ShadowAlertDialog.getLatestAlertDialog()
                        .getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the forget button clears the stored pattern and finishes the verify screen;
        // idle lets the follow-up work run before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppSession.idle(50);
        assertEquals("", GesturePWDUtils.getGesturePWD());
        assertTrue(verify.isFinishing());
        // the lock screen hears of the reset and asks for a new pattern
        Intent next = shadowOf(unlock).getNextStartedActivity();
        assertEquals(GesturePWDCreateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signingOutOtherDevices_endsTheirSessions() {
        ServerState state = session.server.getState();
        // A second server session named "tablet" is bound to the same account to play the other
        // device.
        ServerState.Session other = state.newSession("tablet");
        other.account = state.accounts.get(uid);
        PrivacyMainActivity screen = Robolectric.buildActivity(PrivacyMainActivity.class, new Intent()).setup().get();
        // Clicking mark_invite_overlay and confirming the dialog that follows is what ends the
        // other session.
        screen.findViewById(R.id.mark_invite_overlay).performClick();
        RegisterPhoneTest.confirmDialog();
        RegisterPhoneTest.waitUntil(() -> other.account == null);
        // The current session, found by the token in Config, must still belong to uid, so only the
        // other session lost its account.
        assertEquals(uid, state.findSession(session.config.getToken()).account.uid);
    }
}
