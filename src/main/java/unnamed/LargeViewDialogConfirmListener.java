/*
 * Dialog button listener for the large-view activity: the positive button deletes the current item
 * through the activity.
 */
package unnamed;

import com.dw.btime.shopping.LargeViewActivity;
import com.dw.btime.shopping.view.BTDialog;

public class LargeViewDialogConfirmListener implements BTDialog.OnDlgClickListener {
    final LargeViewActivity activity;

    public LargeViewDialogConfirmListener(LargeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        LargeViewActivity.callDeleteCurrent(activity);
    }

    /**
     * The negative button takes no action here.
     */
    @Override
    public void onNegativeClick() {

    }
}
