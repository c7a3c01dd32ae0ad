/*
 * Checks that BTUrl.parser turns qbb6url command links, with or without the scheme, into BTUrl
 * objects with the right mode checks and percent-decoded parameters, and that it gives null for
 * any other text. startIntent is then run against the Robolectric application. Started screens are
 * read back in start order through the shadow, so each getNextStartedActivity call takes the
 * intent from the call just before it. A false result must start nothing.
 */
package com.dw.btime.shopping.util.bturl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dw.btime.shopping.AppTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BTUrlTest {

    /** Which of the command checks hold, in a fixed order, so one assert covers them all. */
    private static String kinds(BTUrl u) {
        StringBuilder sb = new StringBuilder();
        // intent and appstore can hold together: an AppStore page is still an intent command, as
        // one case expects.
        if (u.isIntentWithNoResult()) sb.append("intent ");
        if (u.isAppStore()) sb.append("appstore ");
        if (u.isWebView()) sb.append("webview ");
        if (u.isOpenWebView()) sb.append("openwebview ");
        if (u.isCloseWeb()) sb.append("closeweb ");
        if (u.isShare()) sb.append("share ");
        if (u.isInitShare()) sb.append("initshare ");
        if (u.isInitFontSize()) sb.append("initfontsize ");
        if (u.isPay()) sb.append("pay ");
        // module has no check method of its own, so the raw mMode field is compared.
        if ("module".equals(u.mMode)) sb.append("module ");
        return sb.toString().trim();
    }

    @Test
    public void eachCommandIsRecognisedAloneWithItsDecodedParameters() {
        // Each row is a link, the expected kinds string, one parameter name and its decoded value;
        // a null name skips the value check. The uppercase INITFONTSIZE row shows that scheme and
        // command match without regard to case, and the module row shows that decoded spaces are
        // kept, not trimmed.
        String[][] cases = {
                {"qbb6url://webview?url=http%3A%2F%2Fh.example%2Fa%3Fb%3D1", "webview", "url", "http://h.example/a?b=1"},
                {"qbb6url://openWebView?webinfo=w%201", "openwebview", "webinfo", "w 1"},
                {"qbb6url://closeweb", "closeweb", null, null},
                {"qbb6url://share?module=weixin&scene=1&title=Hi%21", "share", "title", "Hi!"},
                {"qbb6url://initShare?module=qq&scene=0&cbfun=onShared", "initshare", "cbfun", "onShared"},
                {"QBB6URL://INITFONTSIZE?enable=true", "initfontsize", "enable", "true"},
                {"qbb6url://pay?tid=42&payType=2&cbfun=paid", "pay", "payType", "2"},
                {"qbb6url://module?module=photoselect&count=%203%20&cbfun=picked", "module", "count", " 3 "},
                {"qbb6url://intent?page=topic&id=7&secret=abc", "intent", "secret", "abc"},
                {"qbb6url://intent?page=AppStore&pkg=com.other", "intent appstore", "pkg", "com.other"},
                // the launcher's dwqbb6:// links arrive without their scheme
                {"intent?page=event&id=3&secret=s", "intent", "id", "3"},
                // a stray '%' and a name without value are kept as written
                {"qbb6url://share?title=100%&flag", "share", "title", "100%"},
        };
        for (String[] c : cases) {
            BTUrl u = BTUrl.parser(c[0]);
            // The link is the assertion message, so a failure names its case.
            assertNotNull(c[0], u);
            assertEquals(c[0], c[1], kinds(u));
            if (c[2] != null) {
                assertEquals(c[0], c[3], u.mParams.get(c[2]));
            }
        }
        // A name without '=' is kept, with an empty value.
        assertEquals("", BTUrl.parser("qbb6url://share?title=100%&flag").mParams.get("flag"));
    }

    @Test
    public void linksThatAreNotCommandsAreLeftToTheWebView() {
        // Null and blank text give null rather than an exception. A command text inside an http
        // link, the dwqbb6v2 scheme and an unknown command are rejected too.
        String[] plain = {null, "", "   ", "http://h.example/qbb6url://webview",
                "https://h.example/page?x=1", "www.h.example/index.html", "tel:12345",
                "qbb6url://unknown?x=1", "dwqbb6v2://webview?url=x", "javascript:void(0)"};
        for (String s : plain) {
            // String.valueOf gives the null case the message "null".
            assertNull(String.valueOf(s), BTUrl.parser(s));
        }
    }

    @Test
    public void intentLinksOpenTheirScreensWithTypedExtras() {
        Application app = RuntimeEnvironment.getApplication();

        // true means a screen was started; an empty title and a null listener are both accepted.
        assertTrue(BTUrl.parser("qbb6url://intent?page=event&id=12&secret=k9").startIntent(app, "", null));
        Intent event = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dw.btime.shopping.event.EventPostListActivity", event.getComponent().getClassName());
        // For event, the id travels as a long and is_module_skip is set.
        assertEquals(12L, event.getLongExtra("event_topic_id", 0));
        assertEquals("k9", event.getStringExtra("secret"));
        assertTrue(event.getBooleanExtra("is_module_skip", false));

        assertTrue(BTUrl.parser("intent?page=recipe&id=5&secret=z").startIntent(app, null, null));
        Intent recipe = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dw.btime.shopping.treasury.TreasuryWebActivity", recipe.getComponent().getClassName());
        // For recipe, the id travels as an int, unlike the long of event, and the secret goes
        // under its own key.
        assertEquals(5, recipe.getIntExtra("treasury_item_id", -1));
        assertEquals(2, recipe.getIntExtra("treasury_content_type", -1));
        assertEquals("z", recipe.getStringExtra("treasury_item_secret"));

        // the caller's title fills in for a link without one; a link's own title wins
        assertTrue(BTUrl.parser("qbb6url://intent?page=mallcategory&id=8").startIntent(app, "Toys", null));
        Intent category = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dw.btime.shopping.mall.MallCrazyCategoryActivity", category.getComponent().getClassName());
        // mallcategory sends its id as the long extra mall_did.
        assertEquals(8L, category.getLongExtra("mall_did", 0));
        assertEquals("Toys", category.getStringExtra("title"));
        assertTrue(BTUrl.parser("qbb6url://intent?page=mallcategory&id=8&title=Books").startIntent(app, "Toys", null));
        assertEquals("Books", shadowOf(app).getNextStartedActivity().getStringExtra("title"));

        // started from a non-activity context the screen needs a task of its own
        assertTrue((category.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void badIntentLinksStartNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // An unknown page, a missing page, an id that is not a number and a command that is not
        // intent all return false.
        String[] bad = {"qbb6url://intent?page=nowhere&id=1", "qbb6url://intent?id=1",
                "qbb6url://intent?page=topic&id=seven&secret=s", "qbb6url://webview?url=x"};
        for (String s : bad) {
            assertFalse(s, BTUrl.parser(s).startIntent(app, "", null));
        }
        // None of them started a screen either.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appStoreAndActivityTipPagesAreHandledByTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(BTUrl.parser("qbb6url://intent?page=appstore").startIntent(app, "", null));
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // With no package given, the market link names the app's own package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        final List<Map<String, String>> tips = new ArrayList<Map<String, String>>();
        OnBTUrlListener listener = new OnBTUrlListener() {
            @Override
            public void onActivityTipClick(Map<String, String> params) {
                tips.add(params);
            }
        };
        BTUrl tip = BTUrl.parser("qbb6url://intent?page=acttip&type=photo");
        // Without a listener an acttip link is not handled, so startIntent returns false.
        assertFalse(tip.startIntent(app, "", null));
        assertTrue(tip.startIntent(app, "", listener));
        assertEquals(1, tips.size());
        // The listener gets the link's parameters, type included, and no screen is started for the
        // link.
        assertEquals("photo", tips.get(0).get("type"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
