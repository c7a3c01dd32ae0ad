/*
 * Handles the choice made in the delete confirmation dialog for one liked item.
 */
package unnamed;

import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallUserLikeListActivity;
import com.dw.btime.shopping.view.BTDialog.OnDlgListItemClickListener;

public class DeleteConfirmClickListener implements OnDlgListItemClickListener {
    final MallUserLikeListActivity activity;
    private final long itemId;
    public DeleteConfirmClickListener(final MallUserLikeListActivity activity, final long lItemId) {
        this.activity = activity;
        this.itemId = lItemId;
    }

    @Override
    public void onListItemClick(int which) {
        // Only entry 0 starts the delete. The request id returned by the mall manager is stored as
        // the pending index so UserLikeDeleteHandler can match the reply, and a wait dialog is
        // shown while the request runs.
        if (which == 0) {
            MallUserLikeListActivity.setPendingIndex(activity,
                    BTEngine.singleton().getMallMgr().requestUserLikeDelete(itemId));
            activity.showWaitDialog();
        }
    }
}
