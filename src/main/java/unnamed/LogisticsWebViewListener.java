/*
 * Connects the logistics screen's web view to the activity. Every link is loaded back into the
 * same web view with a track id added to the URL. Navigation is updated after each page finishes,
 * and page titles are copied into the title bar.
 */
package unnamed;

import android.graphics.Bitmap;

import com.dw.btime.shopping.mall.MallLogisticsActivity;
import com.dw.btime.shopping.util.Utils;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.WebViewEx;

public class LogisticsWebViewListener implements WebViewEx.BTWebViewListener {
    final MallLogisticsActivity activity;

    public LogisticsWebViewListener(MallLogisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewEx webView,
            String url) {
        // The tagged URL is loaded here, and true is returned to mark the link as handled by this
        // listener.
        webView.loadUrl(Utils.addTrackIdToURL(url));
        return true;
    }

    @Override
    public boolean shouldLoadingBTUrl(WebViewEx webView,
            BTUrl btUrl) {
        // Special in-app URLs are never treated specially on this screen.
        return false;
    }

    @Override
    public void onProgressChanged(WebViewEx webView, int progress) {
    }

    @Override
    public void onPageStarted(WebViewEx webView, String url,
            Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebViewEx webView, String url) {
        // Passes whether the web view has history to go back to, read after every finished load.
        this.activity.updateNavigation(webView.canGoBack());
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype,
            long contentLength) {
    }

    @Override
    public void onReceivedTitle(WebViewEx webView, String title) {
        this.activity.getTitleBar().setTitle(title);
    }
}
