/*
 * Handles a looper reply on the input screen. Success sets the weight-edited flag when growth data
 * is loaded, keeps the reply's actid and refreshes this baby's data. Failure hides the wait dialog
 * and, unless paused, shows the arg1 error code. GrowthInputFinishMessageListener turns the flag
 * into updated with actId unless the height flag is also set.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.growth.api.GrowthDataRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class GrowthInputUpdateMessageListener implements BTMessageLooper.OnMessageListener {
    final GrowthInputActivity activity;

    public GrowthInputUpdateMessageListener(GrowthInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (GrowthInputActivity.isMessageOK(msg)) {
            if (GrowthInputActivity.getGrowthData(activity) != null) {
                GrowthInputActivity.setWeightEdited(activity, true);
            }

            GrowthDataRes resp = (GrowthDataRes) msg.obj;
            // The actid is kept only when every link of the reply is non-null; otherwise the
            // earlier value stays.
            if (resp != null && resp.getActivity() != null
                    && resp.getActivity().getActid() != null) {
                GrowthInputActivity.setLastEditTime(activity, resp.getActivity().getActid());
            }
            BTEngine.singleton().getBabyMgr().refreshBabydata(GrowthInputActivity.getBaby(activity).getBID());

        } else {
            activity.hideWaitDialog();
            if (!GrowthInputActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
