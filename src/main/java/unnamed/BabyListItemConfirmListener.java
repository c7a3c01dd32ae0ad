/*
 * List-dialog handler that calls requestLogout when item 0 is chosen and ignores every other
 * index.
 */
package unnamed;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.view.BTDialog;

public class BabyListItemConfirmListener implements BTDialog.OnDlgListItemClickListener
{
    final BabyListActivity activity;

    public BabyListItemConfirmListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onListItemClick(int which)
    {
        if(which == 0)
        {
            BabyListActivity.requestLogout(activity);
        }
    }
}
