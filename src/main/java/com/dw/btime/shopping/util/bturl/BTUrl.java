/*
 * Turns in-app command link text into a mode plus decoded parameters, and runs the intent mode by
 * opening an app screen, the store page or the listener callback. parser strips and checks the
 * optional scheme, matches the mode against MODES and splits the query into mParams. startIntent
 * then reads mParams: the page name selects a row of PAGES, and buildIntent turns that row's pairs
 * into typed extras. start sends every outgoing intent, and openAppStore tries a second intent
 * when the first finds no handler.
 */
package com.dw.btime.shopping.util.bturl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An in-app command link. Pages, banners, messages and tips carry links of the form
 * <pre>qbb6url://mode?name=value&amp;name=value</pre>
 * (values percent-encoded). The launcher also hands over the part after "dwqbb6://", the same
 * text without its scheme. The modes are:
 * <ul>
 * <li>intent: opens a screen of the app; "page" names it, the other parameters fill its extras
 * (see {@link #startIntent});</li>
 * <li>webview (url), openwebview (webinfo), closeweb: web pages;</li>
 * <li>share, initshare (module qq/weixin/sina, scene, title, summary, weburl, imgurl, ...),
 * initfontsize (enable): the web page's share and font menu;</li>
 * <li>pay (tid, payType, cbfun): pays a mall trade;</li>
 * <li>module (module photoselect/videoselect, count, cbfun): picks photos or a video for the page.</li>
 * </ul>
 * {@link #parser} returns null for anything else, for example an http link, so callers open it as
 * a plain web page.
 */
public class BTUrl {

    public static final String SCHEME = "qbb6url";

    public static final String MODE_INTENT = "intent";
    public static final String MODE_WEBVIEW = "webview";
    public static final String MODE_OPEN_WEBVIEW = "openwebview";
    public static final String MODE_CLOSE_WEB = "closeweb";
    public static final String MODE_SHARE = "share";
    public static final String MODE_INIT_SHARE = "initshare";
    public static final String MODE_INIT_FONT_SIZE = "initfontsize";
    public static final String MODE_PAY = "pay";
    public static final String MODE_MODULE = "module";

    /**
     * parser accepts a mode only if it is listed here, so a new MODE_ constant must be added to
     * this array or its links parse to null.
     */
    private static final String[] MODES = {MODE_INTENT, MODE_WEBVIEW, MODE_OPEN_WEBVIEW,
            MODE_CLOSE_WEB, MODE_SHARE, MODE_INIT_SHARE, MODE_INIT_FONT_SIZE, MODE_PAY, MODE_MODULE};

    /** Intent pages handled by the app itself rather than by a screen. */
    public static final String PAGE_APP_STORE = "appstore";
    /**
     * Not in PAGES: startIntent hands this page to OnBTUrlListener.onActivityTipClick with all
     * parameters instead of starting a screen.
     */
    public static final String PAGE_ACTIVITY_TIP = "acttip";

    /**
     * buildIntent passes these names to setClassName with the context, so they must be screens
     * inside this app's own package.
     */
    private static final String PKG = "com.dw.btime.shopping.";

    /**
     * Intent pages: page name, screen class, then pairs of (url parameter, extra name). An extra
     * name starts with its type: l long, i int, s string; a fixed value follows after "=".
     */
    private static final String[][] PAGES = {
            {"event", PKG + "event.EventPostListActivity",
                    "id", "l:event_topic_id", "secret", "s:secret", "", "b:is_module_skip=true"},
            {"eventlist", PKG + "event.EventTopicListActivity"},
            {"trialreport", PKG + "event.EventReportListActivity",
                    "id", "l:event_topic_id", "secret", "s:secret"},
            {"topic", PKG + "forum.ForumTopicDetailActivity",
                    "id", "l:forum_topic_id", "secret", "s:secret", "", "b:is_module_skip=true"},
            {"group", PKG + "forum.ForumGroupTopicListActivity",
                    "id", "l:forum_topic_group_id", "", "b:is_module_skip=true"},
            {"article", PKG + "treasury.TreasuryWebActivity",
                    "id", "i:treasury_item_id", "secret", "s:treasury_item_secret",
                    "", "i:treasury_content_type=1008", "", "b:is_module_skip=true"},
            {"recipe", PKG + "treasury.TreasuryWebActivity",
                    "id", "i:treasury_item_id", "secret", "s:treasury_item_secret",
                    "", "i:treasury_content_type=2", "", "b:is_module_skip=true"},
            {"album", PKG + "treasury.TreasuryAlbumActivity",
                    "id", "i:treasury_album_id", "secret", "s:treasury_item_secret",
                    "", "b:is_module_skip=true"},
            {"library", PKG + "treasury.TreasuryPageActivity",
                    "type", "i:treasury_content_type", "cid", "l:treasury_cate_id",
                    "", "b:is_module_skip=true"},
            {"goods", PKG + "mall.MallItemDetailActivity", "id", "l:mall_numiid"},
            {"mommybuy", PKG + "mall.MallMommyBuyItemDetailActivity", "id", "l:mall_numiid"},
            {"groupbuy", PKG + "mall.MallGroupBuyItemDetailActivity", "id", "l:mall_numiid"},
            {"mallcategory", PKG + "mall.MallCrazyCategoryActivity",
                    "id", "l:mall_did", "title", "s:title"},
            {"mallarea", PKG + "mall.MallAreaListActivity",
                    "id", "l:mall_setid", "title", "s:title"},
            {"cart", PKG + "mall.MallGoodsCardActivity"},
            {"orders", PKG + "mall.MallMyOrderListActivity"},
            {"coupons", PKG + "mall.MallCouponTabActivity"},
            {"user", PKG + "forum.ForumUserActivity", "uid", "l:uid"},
            {"news", PKG + "LitNewsActivity"},
    };

    /** The command, one of the MODE_ values. */
    public String mMode;
    /** The decoded parameters; never null. */
    public Map<String, String> mParams = new HashMap<String, String>();

    /**
     * Parses a command link; null when the text is empty, has another scheme (http, ...) or names
     * no known mode. Mode names are case-insensitive.
     */
    public static BTUrl parser(String url) {
        if (url == null) {
            return null;
        }
        // Without the trim, surrounding spaces would make schemeEnd fail on a leading space or
        // leave a trailing space in the last value.
        String rest = url.trim();
        int colon = schemeEnd(rest);
        if (colon >= 0) {
            if (!SCHEME.equalsIgnoreCase(rest.substring(0, colon))) {
                return null;
            }
            rest = rest.substring(colon + 1);
            while (rest.startsWith("/")) {
                rest = rest.substring(1);
            }
        }
        String query = "";
        // Only the first '?' splits; any later '?' stays inside the query text.
        int q = rest.indexOf('?');
        if (q >= 0) {
            query = rest.substring(q + 1);
            rest = rest.substring(0, q);
        }
        // Trailing slashes are dropped so that "intent/?page=cart" still names the intent mode.
        while (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        // Locale.US keeps the lowercasing locale-independent; under a Turkish default locale
        // "INTENT" would lowercase to a dotless ı and match nothing.
        String mode = rest.toLowerCase(Locale.US);
        boolean known = false;
        for (String m : MODES) {
            if (m.equals(mode)) {
                known = true;
                break;
            }
        }
        if (!known) {
            return null;
        }
        BTUrl btUrl = new BTUrl();
        btUrl.mMode = mode;
        // An empty query splits into one empty string, which is skipped, so mParams stays empty.
        // Splitting happens before decoding, so an encoded %26 or %3D inside a value survives. A
        // repeated name keeps its last value, and a name without '=' maps to "".
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            btUrl.mParams.put(decode(name), decode(value));
        }
        return btUrl;
    }

    /** The index of the colon that ends a leading scheme name, or -1 when there is none. */
    private static int schemeEnd(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ':') {
                return i > 0 ? i : -1;
            }
            if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.')) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * URLDecoder also turns '+' into a space.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // A malformed escape makes URLDecoder throw, and then the whole string is returned
            // undecoded, not just the bad part.
            return s;
        } catch (IllegalArgumentException e) {
            // a stray '%' is kept as written
            return s;
        }
    }

    /** An intent link: it opens a screen and nothing waits for an answer. */
    public boolean isIntentWithNoResult() {
        return MODE_INTENT.equals(mMode);
    }

    /** An intent link to the app store page of an app ("pkg", this app by default). */
    public boolean isAppStore() {
        // The page is compared ignoring case, matching the lowercasing in startIntent.
        return isIntentWithNoResult() && PAGE_APP_STORE.equalsIgnoreCase(mParams.get("page"));
    }

    public boolean isWebView() {
        return MODE_WEBVIEW.equals(mMode);
    }

    public boolean isOpenWebView() {
        return MODE_OPEN_WEBVIEW.equals(mMode);
    }

    public boolean isCloseWeb() {
        return MODE_CLOSE_WEB.equals(mMode);
    }

    public boolean isShare() {
        return MODE_SHARE.equals(mMode);
    }

    public boolean isInitShare() {
        return MODE_INIT_SHARE.equals(mMode);
    }

    public boolean isInitFontSize() {
        return MODE_INIT_FONT_SIZE.equals(mMode);
    }

    public boolean isPay() {
        return MODE_PAY.equals(mMode);
    }

    /**
     * Runs an intent link. The app store page opens the market (or the store's web page when no
     * market app is there); the activity tip page goes to the listener; every other page starts
     * its screen with the extras filled from the parameters. title is used for the "title" extra
     * when the link gives none. Returns false when the link is not an intent, the page is unknown
     * or a number parameter is not a number; nothing is started then.
     */
    public boolean startIntent(Context context, String title, OnBTUrlListener listener) {
        if (context == null || !isIntentWithNoResult()) {
            return false;
        }
        String page = mParams.get("page");
        if (page == null) {
            return false;
        }
        // PAGES names and the two special pages are all lowercase, so "Goods" and "goods" reach
        // the same screen.
        page = page.toLowerCase(Locale.US);
        // The activity tip page is checked before PAGES and needs a listener; with none it fails
        // and nothing else is tried.
        if (PAGE_ACTIVITY_TIP.equals(page)) {
            if (listener == null) {
                return false;
            }
            listener.onActivityTipClick(mParams);
            return true;
        }
        if (PAGE_APP_STORE.equals(page)) {
            return openAppStore(context);
        }
        Intent intent = buildIntent(context, page, title);
        if (intent == null) {
            return false;
        }
        return start(context, intent);
    }

    /** The screen intent for a page, or null when the page is unknown or a number is malformed. */
    Intent buildIntent(Context context, String page, String title) {
        // Rows are scanned in order and the first name match wins. "article" and "recipe" open the
        // same screen and differ only in the fixed content type.
        for (String[] route : PAGES) {
            if (!route[0].equals(page)) {
                continue;
            }
            Intent intent = new Intent();
            intent.setClassName(context, route[1]);
            // The bound i + 1 < length means a row with an odd trailing entry ignores that entry.
            for (int i = 2; i + 1 < route.length; i += 2) {
                String spec = route[i + 1];
                // A spec reads "t:name" or "t:name=value": charAt(0) is the type, and substring(2)
                // skips the type and its colon.
                char type = spec.charAt(0);
                String extra = spec.substring(2);
                String value;
                int eq = extra.indexOf('=');
                // A fixed value ignores the url parameter, whose slot is "" in these rows.
                if (eq >= 0) {
                    value = extra.substring(eq + 1);
                    extra = extra.substring(0, eq);
                } else {
                    value = mParams.get(route[i]);
                    // The caller's title fills in only for the parameter literally named "title"
                    // and only when the link leaves it missing or empty.
                    if (TextUtils.isEmpty(value) && "title".equals(route[i])) {
                        value = title;
                    }
                    // A missing optional parameter just leaves its extra out; it does not fail the
                    // page.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                }
                try {
                    // One malformed number rejects the whole intent. For example,
                    // "page=goods&id=12a" makes parseLong throw, so buildIntent returns null and
                    // startIntent returns false without starting anything.
                    if (type == 'l') {
                        intent.putExtra(extra, Long.parseLong(value.trim()));
                    } else if (type == 'i') {
                        intent.putExtra(extra, Integer.parseInt(value.trim()));
                    } else if (type == 'b') {
                        // parseBoolean never throws; any text other than "true" in any case gives
                        // false. Type letters other than l, i and b fall through to a string
                        // extra.
                        intent.putExtra(extra, Boolean.parseBoolean(value));
                    } else {
                        intent.putExtra(extra, value);
                    }
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return intent;
        }
        return null;
    }

    private boolean openAppStore(Context context) {
        // With no "pkg" parameter, this app's own store page is opened.
        String pkg = mParams.get("pkg");
        if (TextUtils.isEmpty(pkg)) {
            pkg = context.getPackageName();
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // start returns false only when no activity handles the market link, and only then is the
        // store's web page tried.
        if (start(context, market)) {
            return true;
        }
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        return start(context, web);
    }

    private static boolean start(Context context, Intent intent) {
        // Android requires NEW_TASK when an activity is started from a non-Activity context such
        // as an application or service context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
