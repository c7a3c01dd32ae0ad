/*
 * Handles the category-load reply for the treasury page screen. Replies without a request id, or
 * whose id does not match the activity's pending request, are ignored. For a matching reply it
 * clears the pending id and progress state, stores the categories for the current content type on
 * success, and shows the empty view when no categories remain.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.TreasuryMgr;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;

public class PageCategoriesListener implements BTMessageLooper.OnMessageListener {
    final TreasuryPageActivity activity;

    public PageCategoriesListener(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        boolean loaded = false;
        Bundle bl = msg.getData();
        int requestId = bl.getInt("requestId", 0);
        // A zero request id in the reply cannot match any pending request, so the reply is
        // dropped.
        if (requestId == 0) {
            return;
        }
        TreasuryMgr mgr = BTEngine.singleton().getTreasuryMgr();
        // A zero pending id means no request is outstanding, e.g. after an earlier reply cleared
        // it.
        if (TreasuryPageActivity.requestIdOf(activity) == 0) {
            return;
        }
        if (TreasuryPageActivity.requestIdOf(activity) != requestId) {
            return;
        }
        // Cleared before the outcome is checked, so any later duplicate reply with the same id is
        // dropped.
        TreasuryPageActivity.setProgressStateOf(activity, 0);
        TreasuryPageActivity.setRequestIdOf(activity, 0);
        if (TreasuryPageActivity.isMessageOK(msg)) {
            TreasuryPageActivity.setCategories(activity, mgr.getCategories(TreasuryPageActivity.contentTypeOf(activity)));
            TreasuryPageActivity.refreshCategoryPagesOf(activity);
            // Passed negated, so only a failed load flags the empty view as an error.
            loaded = true;
        } else {
            if (TreasuryPageActivity.isMessageError(msg)) {
                // Only error replies show a message, using arg1. Other non-OK replies fail
                // quietly.
                CommonUI.showError(activity, msg.arg1);
            }
        }
        // On failure the previously stored categories stay, so the empty view appears only if none
        // were loaded before.
        if (TreasuryPageActivity.categoriesOf(activity) == null || TreasuryPageActivity.categoriesOf(activity).isEmpty()) {
            TreasuryPageActivity.setEmptyVisibleOf(activity, true, !loaded);
        }
    }
}
