/*
 * Handles the reply to an article request. It hides the loading view, hands the article data to
 * the activity and builds the share link from the web URL. It then either opens that URL in the
 * web view or, with no network, shows the empty state. A failed reply only shows the error for the
 * code in arg1.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.library.api.LibArticleRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.util.Utils;

public class ArticleByIdReceiver implements BTMessageLooper.OnMessageListener {
    final TreasuryWebActivity activity;

    public ArticleByIdReceiver(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onMessage(Message msg) {
        TreasuryWebActivity.showLoading(activity, false);
        if (TreasuryWebActivity.isMessageOK(msg)) {
            LibArticleRes res = (LibArticleRes) msg.obj;
            // A successful reply that carries no response object leaves the page as it is, with
            // loading already hidden.
            if (res != null) {
                TreasuryWebActivity.onArticleLoaded(activity, res.getData());
                // The web URL is read only after onArticleLoaded has run, both for the share link
                // and for the load below.
                TreasuryWebActivity.setShareUrl(activity, Utils.addTrackIdToURL(TreasuryWebActivity.getWebUrl(activity)));
                if (Utils.networkIsAvailable(activity)) {
                    TreasuryWebActivity.getWebView(activity).loadUrl(TreasuryWebActivity.getWebUrl(activity));
                    TreasuryWebActivity.showEmptyState(activity, false, false);
                } else {
                    TreasuryWebActivity.showLoading(activity, false);
                    TreasuryWebActivity.showEmptyState(activity, true, true);
                }
            }
        } else {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
