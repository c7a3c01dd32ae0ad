/*
 * Handles the confirm dialog. The positive button asks the main tab to select the stored baby id
 * when that id is positive, then clears the stored id, added baby and relative-exists flag. The
 * negative button does nothing.
 */
package unnamed;

import com.bravero.webser.baby.api.BabyData;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.view.BTDialog;

public class BabyListConfirmDeleteListener implements BTDialog.OnDlgClickListener
{
    final BabyListActivity activity;

    public BabyListConfirmDeleteListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onPositiveClick()
    {
        if(BabyListActivity.getBid(activity) > 0 && BabyListActivity.getMainTab(activity) != null)
        {
            BabyListActivity.getMainTab(activity).onSelected(BabyListActivity.getBid(activity));
        }
        // This reset runs even when no selection happened, so a bid of 0 or a missing main tab
        // still clears the pending state.
        BabyListActivity.setBid(activity, 0L);
        BabyListActivity.setAddedBaby(activity, (BabyData)null);
        BabyListActivity.setRelativeExists(activity, false);

    }

    @Override
    public void onNegativeClick()
    {
        // do nothing
    }
}
