/*
 * Checks how the WebViewClient that WebViewEx installs handles each kind of link. Plain links and
 * most command links go to the BTWebViewListener, webview commands load in place, intent commands
 * start a screen, and the ad-screen flag hands webview commands to the listener. A second test
 * checks the javascript: URL that callJSFunction loads. The client and the loaded URLs are read
 * through Robolectric's shadow WebView, so no page is really fetched.
 */
package com.dw.btime.shopping.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebViewClient;

import com.dw.btime.shopping.AppTestRunner;
import com.dw.btime.shopping.util.bturl.BTUrl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class WebViewExTest {

    /** Records what reaches the page's listener; command links other than share are declined. */
    private static class Recorder implements WebViewEx.BTWebViewListener {
        /**
         * Calls in arrival order, as plain, command plus mode, or download, each with its link or
         * mode.
         */
        final List<String> calls = new ArrayList<String>();

        public void onReceivedTitle(WebViewEx view, String title) {}
        public void onProgressChanged(WebViewEx view, int newProgress) {}
        public void onPageStarted(WebViewEx view, String url, Bitmap favicon) {}
        public void onPageFinished(WebViewEx view, String url) {}
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                String mimetype, long contentLength) {
            calls.add("download " + url);
        }
        public boolean shouldOverrideUrlLoading(WebViewEx view, String url) {
            calls.add("plain " + url);
            // false lets the WebView load the plain link itself.
            return false;
        }
        public boolean shouldLoadingBTUrl(WebViewEx view, BTUrl btUrl) {
            calls.add("command " + btUrl.mMode);
            // Accepting only share makes the client return true for share and false for closeweb
            // below.
            return btUrl.isShare();
        }
    }

    @Test
    public void linksAreRoutedByKind() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewEx web = new WebViewEx(app);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // without a listener every link loads normally
        assertFalse(client.shouldOverrideUrlLoading(web, "qbb6url://share?module=qq"));

        Recorder rec = new Recorder();
        web.setBTWebViewListener(rec);
        // The plain link reaches the listener, which declines, so the page loads normally.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://h.example/a"));
        assertTrue(client.shouldOverrideUrlLoading(web, "qbb6url://share?module=qq&scene=0"));
        assertFalse(client.shouldOverrideUrlLoading(web, "qbb6url://closeweb"));
        // a webview command loads its page in place
        assertTrue(client.shouldOverrideUrlLoading(web, "qbb6url://webview?url=http%3A%2F%2Fh.example%2Fb"));
        // The url parameter is decoded before loading.
        assertEquals("http://h.example/b", shadowOf(web).getLastLoadedUrl());
        // an intent command opens its screen and never reaches the listener
        assertTrue(client.shouldOverrideUrlLoading(web, "qbb6url://intent?page=topic&id=4&secret=q"));
        Intent topic = shadowOf(app).getNextStartedActivity();
        // A topic page carries its id as the long extra forum_topic_id.
        assertEquals(4L, topic.getLongExtra("forum_topic_id", 0));
        // The webview and intent commands are absent, because neither reached the listener.
        assertEquals(List.of("plain http://h.example/a", "command share", "command closeweb"), rec.calls);

        // on the ad screen a webview command is the listener's to decide
        web.setIsAdScreen(true);
        rec.calls.clear();
        // Recorder declines anything but share, so the client returns false and the page stays at
        // b.
        assertFalse(client.shouldOverrideUrlLoading(web, "qbb6url://webview?url=http%3A%2F%2Fh.example%2Fc"));
        assertEquals(List.of("command webview"), rec.calls);
        assertEquals("http://h.example/b", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void javaScriptCallbacksGetOneQuotedArgument() {
        WebViewEx web = new WebViewEx(RuntimeEnvironment.getApplication());
        // it's 0\1 becomes 'it\'s 0\\1': the quote is escaped and the backslash doubled, so the
        // text stays one JavaScript string.
        web.callJSFunction("onShared", "it's 0\\1");
        assertEquals("javascript:onShared('it\\'s 0\\\\1')", shadowOf(web).getLastLoadedUrl());
        web.callJSFunction("onPicked", null);
        // A null argument is passed as bare null, not as quoted text.
        assertEquals("javascript:onPicked(null)", shadowOf(web).getLastLoadedUrl());

        // no callback named, nothing called; nothing after the page is gone
        web.callJSFunction("", "x");
        assertEquals("javascript:onPicked(null)", shadowOf(web).getLastLoadedUrl());
        web.onDestory();
        // After onDestory, callJSFunction loads nothing, so the last URL is unchanged.
        web.callJSFunction("late", "x");
        assertEquals("javascript:onPicked(null)", shadowOf(web).getLastLoadedUrl());
        assertNull(WebViewEx.getListener(web));
    }
}
