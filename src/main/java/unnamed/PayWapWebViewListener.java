/*
 * Watches the web view that runs the WAP payment page. It hides the progress view once loading
 * reaches 100. It also intercepts navigation to detect the payment flow's merchant and callback
 * addresses, turning them into a failed or a successful result. The other callbacks are left
 * empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallPayWapAvtivity;
import com.dw.btime.shopping.util.bturl.BTUrl;
import com.dw.btime.shopping.view.WebViewEx;
import com.dw.btime.shopping.view.WebViewEx.BTWebViewListener;

public class PayWapWebViewListener implements WebViewEx.BTWebViewListener{
    final MallPayWapAvtivity activity;

    public PayWapWebViewListener(MallPayWapAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebViewEx view, String title) {
    }

    @Override
    public void onProgressChanged(WebViewEx view, int newProgress) {

        // Only the final progress value hides the progress view, and nothing here shows it again.
        if (newProgress == 100) {
            MallPayWapAvtivity.getProgressView(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebViewEx view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebViewEx view, String url) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebViewEx view, String url) {
        // The test-server flag chooses which host's addresses are matched. Apart from that, the
        // two branches behave the same.
        if (BTEngine.singleton().getConfig().isTestServer()) {
            // The merchant address must match exactly and reports failure. The callback address is
            // matched by prefix, so trailing query strings still count, and it reports success.
            if ("http://pay.test.mall.example/alipay/wap/merchant_url"
                    .equals(url)) {
                MallPayWapAvtivity.handlePayResult(activity, false);
            } else if (url != null && url
                    .startsWith("http://pay.test.mall.example/alipay/wap/call_back_url")) {
                MallPayWapAvtivity.handlePayResult(activity, true);
            }
        }else{
            if ("http://pay.mall.example/alipay/wap/merchant_url"
                    .equals(url)) {
                MallPayWapAvtivity.handlePayResult(activity, false);
            } else if (url != null && url
                    .startsWith("http://pay.mall.example/alipay/wap/call_back_url")) {
                MallPayWapAvtivity.handlePayResult(activity, true);
            }
        }
        // Every URL, matched or not, is still loaded in this view and true is returned. Any call
        // to handlePayResult happens before this load is started.
        view.loadUrl(url);
        return true;
    }

    @Override
    public boolean shouldLoadingBTUrl(WebViewEx view, BTUrl btUrl) {
        return false;
    }
}
