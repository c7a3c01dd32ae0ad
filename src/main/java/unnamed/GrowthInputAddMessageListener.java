/*
 * Handles a looper reply on the growth input screen. A paused screen only drops its wait dialog. A
 * successful reply sets the height-edited flag when growth data is loaded, stores the reply's
 * actid through setLastEditTime, and asks the baby manager to refresh this baby. A failed reply
 * hides the wait dialog and shows the arg1 error code. GrowthInputFinishMessageListener reads that
 * flag and actid.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.growth.api.GrowthDataRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class GrowthInputAddMessageListener implements BTMessageLooper.OnMessageListener {
    final GrowthInputActivity activity;

    public GrowthInputAddMessageListener(GrowthInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (GrowthInputActivity.isPaused(activity)) {
            activity.hideWaitDialog();
            return;
        }
        if (GrowthInputActivity.isMessageOK(msg)) {
            if (GrowthInputActivity.getGrowthData(activity) != null) {
                GrowthInputActivity.setHeightEdited(activity, true);
            }
            GrowthDataRes resp = (GrowthDataRes) msg.obj;
            if (resp != null && resp.getActivity() != null
                    && resp.getActivity().getActid() != null) {
                GrowthInputActivity.setLastEditTime(activity, resp.getActivity().getActid());
            }
            // The wait dialog is left showing on success.
            BTEngine.singleton().getBabyMgr().refreshBabydata(GrowthInputActivity.getBaby(activity).getBID());
        } else {
            activity.hideWaitDialog();
            if (!GrowthInputActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
