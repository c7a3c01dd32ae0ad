/*
 * Handles a looper reply on the input screen. Success sets the date-edited flag and asks the baby
 * manager to refresh this baby, leaving the wait dialog up; failure hides it and, unless paused,
 * shows the arg1 error code. The flag makes GrowthInputFinishMessageListener report added.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.growth.api.GrowthDataRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.GrowthInputActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class GrowthInputSaveMessageListener implements BTMessageLooper.OnMessageListener {
    final GrowthInputActivity activity;

    public GrowthInputSaveMessageListener(GrowthInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (GrowthInputActivity.isMessageOK(msg)) {
            GrowthInputActivity.setDateEdited(activity, true);
            GrowthDataRes resp = (GrowthDataRes) msg.obj;
            BTEngine.singleton().getBabyMgr().refreshBabydata(GrowthInputActivity.getBaby(activity).getBID());
        } else {
            activity.hideWaitDialog();
            if (!GrowthInputActivity.isPaused(activity)) {
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
