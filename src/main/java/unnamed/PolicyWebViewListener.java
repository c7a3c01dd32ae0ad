/*
 * Keeps Policy's link navigation inside the same WebViewEx. Page start and finish events drive the
 * screen's footer and its title-bar button. Progress, downloads, titles and BTUrl links get no
 * handling here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.dw.btime.shopping.Policy;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.WebViewEx;

/**
 * Web view events of Policy: links load in the same view with a track id, the footer under the
 * title bar shows while a page loads, and the title-bar button follows the page history.
 */
public class PolicyWebViewListener implements WebViewEx.BTWebViewListener {
    final Policy activity;

    public PolicyWebViewListener(Policy activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewEx webView, String url) {
        // Returning true stops the web view from also loading the original URL, so only the
        // tracked copy loads.
        webView.loadUrl(Utils.addTrackIdToURL(url));
        return true;
    }

    @Override
    public boolean shouldLoadingBTUrl(WebViewEx webView, BTUrl btUrl) {
        return false;
    }

    @Override
    public void onProgressChanged(WebViewEx webView, int progress) {
    }

    @Override
    public void onPageStarted(WebViewEx webView, String url, Bitmap favicon) {
        // The footer may be absent, so both page events check for it first.
        View footer = Policy.getFooterView(activity);
        if (footer != null) {
            footer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebViewEx webView, String url) {
        View footer = Policy.getFooterView(activity);
        if (footer != null) {
            footer.setVisibility(View.GONE);
        }
        // Runs after every finished page, so the button follows the history as links are followed.
        Policy.updateBackButton(activity, webView.canGoBack());
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
    }

    @Override
    public void onReceivedTitle(WebViewEx webView, String title) {
    }
}
