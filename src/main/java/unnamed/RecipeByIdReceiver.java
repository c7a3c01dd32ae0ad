/*
 * Handles the reply to a recipe request. It hides loading, hands the recipe data to the activity
 * and builds the share link from the web URL. It then loads that URL in the web view, or shows the
 * empty state when the network is down. A failed reply only shows the error for arg1.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.library.api.LibRecipeRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.util.Utils;

public class RecipeByIdReceiver implements BTMessageLooper.OnMessageListener {
    final TreasuryWebActivity activity;

    public RecipeByIdReceiver(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onMessage(Message msg) {
        TreasuryWebActivity.showLoading(activity, false);
        if (TreasuryWebActivity.isMessageOK(msg)) {
            LibRecipeRes res = (LibRecipeRes) msg.obj;
            // A successful reply with no response object changes nothing beyond the hidden loading
            // view.
            if (res != null) {
                TreasuryWebActivity.onRecipeLoaded(activity, res.getData());
                // The web URL is read after onRecipeLoaded has run, for both the share link and
                // the page load.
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
