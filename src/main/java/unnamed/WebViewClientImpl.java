/*
 * Sends web view navigation decisions, page-start events and page-finish events to the WebViewEx
 * listener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.WebViewEx;

public class WebViewClientImpl extends WebViewClient{
    final WebViewEx view;

    private WebViewClientImpl(WebViewEx view) {
        this.view = view;
    }

    public WebViewClientImpl(WebViewEx view, WebViewClientImpl webViewClientImpl) {
        this(view);
    }

    /**
     * Returning true means the URL was handled here and the WebView will not load it; returning
     * false lets it load. Without a listener every URL loads normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean blretVal = false;
        BTUrl btUrl = BTUrl.parser(url);
        if (WebViewEx.getListener(this.view) != null) {
            // When BTUrl.parser returns null, the raw URL goes to the listener's
            // shouldOverrideUrlLoading. Otherwise an intent link with no result is started on the
            // host context. A web-view link loads its url parameter in place when
            // shouldLoadInWebView allows it. Every other link goes to shouldLoadingBTUrl.
            if (btUrl != null) {
                if(!btUrl.isIntentWithNoResult()) {
                    if (btUrl.isWebView() && WebViewEx.shouldLoadInWebView(this.view) ) {
                        String href = btUrl.mParams.get("url");
                        webView.loadUrl(href);
                        blretVal = true;
                    } else {
                        blretVal = WebViewEx.getListener(this.view).shouldLoadingBTUrl(this.view, btUrl);
                    }
                }else {
                    btUrl.startIntent(WebViewEx.getHostContext(this.view), "", null);
                    blretVal = true;
                }
            }else {
                blretVal = WebViewEx.getListener(this.view).shouldOverrideUrlLoading(this.view, url);
            }
        }

        return blretVal;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (WebViewEx.getListener(this.view) != null) {
            WebViewEx.getListener(this.view).onPageStarted(this.view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (WebViewEx.getListener(this.view) != null){
            WebViewEx.getListener(this.view).onPageFinished(this.view, url);
        }
    }
}
