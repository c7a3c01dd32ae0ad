/*
 * Confirmation dialog handler for the search screen. A positive click clears the search history in
 * the activity; a negative click does nothing and leaves the history as it is.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallCrazyBuySearchActivity;
import com.dw.btime.shopping.view.BTDialog;

public class SearchDialogClickListener implements BTDialog.OnDlgClickListener {

    final MallCrazyBuySearchActivity activity;

    public SearchDialogClickListener(MallCrazyBuySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        MallCrazyBuySearchActivity.clearHistory(activity);
    }

    @Override
    public void onNegativeClick() {
    }
}
