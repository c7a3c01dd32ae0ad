/*
 * Handles a merge reply. Status 1 on success sets the merge-pending flag, resets the merge UI on
 * the main tab, and asks BabyMgr to refresh the list. BabyListRefreshListener later clears that
 * flag and hides the wait dialog on a successful refresh. Other statuses do nothing. A failure
 * hides the wait dialog at once, stops the check, resets the merge zone and shows an error.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.baby.api.BabyMegerRes;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BabyMgr;

public class BabyListMergeResultListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListMergeResultListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        BabyMgr mgr = BTEngine.singleton().getBabyMgr();
        if(BabyListActivity.isMessageOK(msg))
        {
            BabyMegerRes data = (BabyMegerRes)msg.obj;
            if(data != null)
            {
                if(data.getStatus() == 1){
                    //合并成功
                    BabyListActivity.setMergePending(activity, true);
                    // Like the failure branch, this path checks the main tab for null.
                    if(BabyListActivity.getMainTab(activity) != null){
                        // On this path the wait dialog is left showing, unlike on failure. It
                        // stays up until a successful refresh consumes the pending flag.
                        BabyListActivity.getMainTab(activity).stopCheckMergeBaby();
                        BabyListActivity.getMainTab(activity).setMergedBabyIds();
                        BabyListActivity.getMainTab(activity).setMergeBabyZoneViewVisible(false);
                    }
                    // The refresh runs even when the main tab is null, so the list still reloads
                    // after a merge.
                    mgr.refreshBabyList();
                }
            }
        }
        else
        {
            if(BabyListActivity.getMainTab(activity)!= null){
                BabyListActivity.getMainTab(activity).hideWaitDialog();
                BabyListActivity.getMainTab(activity).stopCheckMergeBaby();
                BabyListActivity.getMainTab(activity).setMergedBabyIds();
                BabyListActivity.getMainTab(activity).setMergeBabyZoneViewVisible(false);
            }
            // The error falls back to the numeric code in arg1 when getErrorInfo returns null or
            // empty text.
            if(!TextUtils.isEmpty(activity.getErrorInfo(msg)))
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            else
                CommonUI.showError(activity, msg.arg1);
        }
    }
}
