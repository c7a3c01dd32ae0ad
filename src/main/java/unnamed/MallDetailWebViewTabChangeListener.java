/*
 * Click handler for a tab of the detail web view. It calls onTabChanged only when the current tab
 * is not 0, so a click while the current tab is already 0 does nothing.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.view.MallDetailWebView;

public class MallDetailWebViewTabChangeListener implements View.OnClickListener {
    final MallDetailWebView webView;

    public MallDetailWebViewTabChangeListener(MallDetailWebView mallDetailWebView) {
        this.webView = mallDetailWebView;
    }

    @Override
    public void onClick(View v) {
        if (MallDetailWebView.getCurrentTab(this.webView) != 0) {
            this.webView.onTabChanged();
        }
    }
}
