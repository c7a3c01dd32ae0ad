/*
 * Click handler for the treasury page's list dialog. Item 0 opens the favourites list; when built
 * with multiOption, item 1 opens the download list. Other indexes do nothing.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryPageActivity;
import com.dw.btime.shopping.view.BTDialog;

public class PageDialogItemListener implements BTDialog.OnDlgListItemClickListener {
    final TreasuryPageActivity activity;
    /**
     * When false, only index 0 is acted on.
     */
    private final boolean multiOption;

    public PageDialogItemListener(TreasuryPageActivity activity, boolean multiOption) {
        this.activity = activity;
        this.multiOption = multiOption;
    }

    @Override
    public void onListItemClick(int which) {
        if(multiOption) {
            if(which == 0) {
                TreasuryPageActivity.openFavListOf(activity);
            } else if(which == 1) {
                TreasuryPageActivity.openDownloadListOf(activity);
            }
        } else {
            if(which == 0) {
                TreasuryPageActivity.openFavListOf(activity);
            }
        }
    }
}
