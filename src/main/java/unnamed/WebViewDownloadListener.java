/*
 * Adapts the platform DownloadListener callback to the listener that WebViewEx exposes through its
 * static getListener, passing all five arguments through unchanged.
 */
package unnamed;

import android.webkit.DownloadListener;

import com.dw.btime.shopping.view.WebViewEx;

/**
 * Hands a WebViewEx download (a link the page cannot show) to its listener.
 */
public class WebViewDownloadListener implements DownloadListener {
    final WebViewEx view;

    public WebViewDownloadListener(WebViewEx view) {
        this.view = view;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        // With no listener set, the download request is dropped. The listener is looked up a
        // second time for the call itself.
        if (WebViewEx.getListener(view) != null) {
            WebViewEx.getListener(view).onDownloadStart(url, userAgent, contentDisposition,
                    mimetype, contentLength);
        }
    }
}
