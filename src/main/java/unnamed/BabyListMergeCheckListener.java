/*
 * Handles a merge-check reply. A success with a non-null BabyMegerRes of status 0 asks the main
 * tab to start checking merge status; other statuses are ignored. A failure hides the wait dialog,
 * resets the merged ids, hides the merge zone through the main tab when present, and shows an
 * error.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.baby.api.BabyMegerRes;
import com.dw.btime.shopping.BabyListActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class BabyListMergeCheckListener implements BTMessageLooper.OnMessageListener
{
    final BabyListActivity activity;

    public BabyListMergeCheckListener(BabyListActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        if(BabyListActivity.isMessageOK(msg))
        {
            BabyMegerRes data = (BabyMegerRes)msg.obj;
            if(data != null)
            {
                if(data.getStatus() == 0){
                    // A null result or a status other than 0 leaves the main tab untouched,
                    // including its wait dialog.
                    if(BabyListActivity.getMainTab(activity)!= null){
                        BabyListActivity.getMainTab(activity).startCheckMergeBaby();
                    }
                }
            }
        }
        else
        {
            // Each step here is skipped without a main tab, but the error below is still shown.
            if(BabyListActivity.getMainTab(activity)!= null){
                BabyListActivity.getMainTab(activity).hideWaitDialog();
                BabyListActivity.getMainTab(activity).setMergedBabyIds();
                BabyListActivity.getMainTab(activity).setMergeBabyZoneViewVisible(false);
            }
            // The text from getErrorInfo is preferred; when it is null or empty, the numeric code
            // in arg1 is shown instead.
            if(!TextUtils.isEmpty(activity.getErrorInfo(msg)))
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            else
                CommonUI.showError(activity, msg.arg1);
        }
    }
}
