/*
 * List-dialog handler for one baby row. Choosing item 0 calls requestRemoveConfirm with the
 * position captured at construction; any other item is ignored.
 */
package unnamed;

import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.view.BTDialog;

public class BabyListItemDialogListener implements BTDialog.OnDlgListItemClickListener
{
    final BabyListActivity activity;
    private final int position;

    public BabyListItemDialogListener(BabyListActivity activity, int position)
    {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onListItemClick(int which)
    {
        if(which == 0)
        {
            BabyListActivity.requestRemoveConfirm(activity, position);
        }
    }
}
