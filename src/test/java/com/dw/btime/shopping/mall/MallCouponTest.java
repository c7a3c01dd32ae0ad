/*
 * Tests the my-coupons tabs and the redeem-code screen, and holds helpers that the other mall
 * tests share. clickRightTool taps a screen's right title-bar tool, texts gathers the visible text
 * of a view tree, and two polls wait up to ten seconds for a finishing activity or a toast. The
 * first test checks that a redeemed code's coupon appears on the tabs only after the redeem result
 * comes back. The second walks through the refusals: the empty and malformed ones first, then the
 * ones the server returns.
 */
package com.dw.btime.shopping.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dw.btime.shopping.AppSession;
import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * My coupons (from the More tab) and redeeming a code, against the stand-in's coupon models in
 * data/mall.json: code 123456 gives "¥10 off".
 */
@RunWith(AppTestRunner.class)
public class MallCouponTest {
    private AppSession session;

    @Before
    public void setUp() throws Exception {
        session = AppSession.start();
        session.signIn("coupons@example.com", "secret-1");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void redeemedCode_isListedAmongMyCoupons() {
        MallCouponTabActivity tabs = Robolectric.buildActivity(MallCouponTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallCouponTabActivity.class)).setup().get();
        // The half-second idle lets the list load, so the absence check looks at loaded data and
        // not at an empty screen.
        AppSession.idle(500);
        assertFalse(texts(tabs.getWindow().getDecorView()).contains("¥10 off"));

        clickRightTool(tabs);
        // The right tool starts the redeem screen for a result; the intent is consumed here and
        // reused for receiveResult below.
        Intent open = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(MallGetCouponActivity.class.getName(), open.getComponent().getClassName());
        MallGetCouponActivity get = Robolectric.buildActivity(MallGetCouponActivity.class, open).setup().get();
        ((EditText) get.findViewById(R.id.eiv_coupon)).setText("123456");
        clickRightTool(get);
        waitUntilFinishing(get);
        assertEquals(Activity.RESULT_OK, shadowOf(get).getResultCode());

        // The tabs reload only once the result reaches them, and separately built activities get
        // no results on their own. The null data shows that the reload needs no extras.
        shadowOf(tabs).receiveResult(open, Activity.RESULT_OK, null);
        // The wait polls up to ten seconds, idling 100 ms a round, because the reload goes through
        // the server; if time runs out, the assert below fails on the final state.
        long end = System.currentTimeMillis() + 10000;
        while (!texts(tabs.getWindow().getDecorView()).contains("¥10 off") && System.currentTimeMillis() < end) {
            AppSession.idle(100);
        }
        assertTrue(texts(tabs.getWindow().getDecorView()).contains("¥10 off"));
    }

    @Test
    public void badCodes_areRefusedWithTheirReason() {
        MallGetCouponActivity get = Robolectric.buildActivity(MallGetCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallGetCouponActivity.class)).setup().get();
        EditText code = (EditText) get.findViewById(R.id.eiv_coupon);
        // the empty field says what it takes, on screen
        assertEquals(get.getString(R.string.str_mall_get_coupon_code_empty_prompt),
                String.valueOf(MallOrderJobsTest.onScreen(get.getWindow().getDecorView(), code).getHint()));
        // nothing typed, then letters: refused on the screen
        clickRightTool(get);
        // These two refusals are read after a fixed 50 ms idle, unlike the server refusals below,
        // which need waitForToast.
        AppSession.idle(50);
        assertEquals(get.getString(R.string.str_mall_get_coupon_code_empty_prompt), ShadowToast.getTextOfLatestToast());
        code.setText("abc");
        clickRightTool(get);
        AppSession.idle(50);
        assertEquals(get.getString(R.string.str_mall_get_coupon_code_format_error), ShadowToast.getTextOfLatestToast());
        // a code no coupon has, then one taken twice: the server's reason is shown, the screen stays
        code.setText("999999");
        clickRightTool(get);
        waitForToast(get.getString(R.string.err_coupon_model_not_exist));
        // Code 654321 is accepted once and finishes the screen; a new screen given the same code
        // then gets the already-added refusal and stays open.
        code.setText("654321");
        clickRightTool(get);
        waitUntilFinishing(get);
        MallGetCouponActivity again = Robolectric.buildActivity(MallGetCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MallGetCouponActivity.class)).setup().get();
        ((EditText) again.findViewById(R.id.eiv_coupon)).setText("654321");
        clickRightTool(again);
        waitForToast(again.getString(R.string.err_coupon_model_has_added));
        assertFalse(again.isFinishing());
    }

    static void clickRightTool(Activity activity) {
        // The first child of the right tool area is the tool. When it holds a tv_tool view, that
        // inner view gets the click, otherwise the child does, so screens with either kind of tool
        // work.
        ViewGroup right = (ViewGroup) activity.findViewById(R.id.tool_right);
        View tool = right.getChildAt(0);
        View button = tool.findViewById(R.id.tv_tool);
        (button != null ? button : tool).performClick();
    }

    private static void waitUntilFinishing(Activity activity) {
        // Polls in 50 ms idles for at most ten seconds; the assert then fails if the activity
        // never started finishing.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            AppSession.idle(50);
        }
        assertTrue(activity.isFinishing());
    }

    private static void waitForToast(String text) {
        long end = System.currentTimeMillis() + 10000;
        // Compares against the latest toast only, so a later toast replaces an earlier one; it
        // fails after ten seconds if the text never appears.
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            AppSession.idle(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The text of every shown TextView under view. */
    static List<String> texts(View view) {
        // Walks the tree depth-first in child order. A view that is not VISIBLE adds nothing, and
        // its children are skipped, so text under a hidden parent never counts. Size is not
        // checked, so laid-out rows count even when they are off screen.
        List<String> out = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
