/*
 * Handles the reply to a baby-info save request. It hides the progress dialog and drops replies
 * whose requestId is not the pending update id. A matching success shows a tip, sets RESULT_OK and
 * finishes; a matching failure shows the arg1 error code unless the activity is paused.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.BabyInfoEditActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class BabyInfoEditSaveResultListener implements BTMessageLooper.OnMessageListener
{
    final BabyInfoEditActivity activity;

    public BabyInfoEditSaveResultListener(BabyInfoEditActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg)
    {
        // The dialog is hidden before the id check, so even a reply meant for another request
        // dismisses it.
        activity.hideProgressDialog();
        Bundle data = msg.getData();
        int requestId = data.getInt("requestId", 0);

        // A stored update id of 0 is skipped outright. A reply without requestId reads as 0, so
        // with a pending id of 7 it is dropped.
        if(BabyInfoEditActivity.getUpdateId(activity) == 0 || requestId != BabyInfoEditActivity.getUpdateId(activity)) {
            return;
        }

        if(BabyInfoEditActivity.isMessageOK(msg))
        {
            CommonUI.showTipInfo(activity, R.string.str_save_ok);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else
        {
            if(!BabyInfoEditActivity.isPaused(activity))
            {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
