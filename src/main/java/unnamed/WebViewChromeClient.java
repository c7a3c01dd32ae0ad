/*
 * Forwards load progress and received page titles to the WebViewEx listener after the default
 * WebChromeClient handling has run. The listener is given the WebViewEx, not the callback's
 * WebView argument, and nothing is forwarded while no listener is set.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dw.btime.shopping.view.WebViewEx;

public class WebViewChromeClient extends WebChromeClient{
    final WebViewEx view;

    private WebViewChromeClient(WebViewEx view) {
        this.view = view;
    }

    public WebViewChromeClient(WebViewEx view, WebViewChromeClient webViewChromeClient) {
        this(view);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (WebViewEx.getListener(this.view) != null){
            WebViewEx.getListener(this.view).onProgressChanged(this.view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (WebViewEx.getListener(this.view) != null){
            WebViewEx.getListener(this.view).onReceivedTitle(this.view, title);
        }
    }
}
