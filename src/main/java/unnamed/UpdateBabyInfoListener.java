/*
 * Handles replies to baby info updates on the create page. Only a reply whose requestId matches
 * the page's pending save id is used. Success marks the result OK, reloads the baby and refreshes
 * the field named by the update type; failure shows the error code.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class UpdateBabyInfoListener implements BTMessageLooper.OnMessageListener {
    final PgntBabyCreate page;

    public UpdateBabyInfoListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onMessage(Message msg) {
        page.dismissProgressDialog();
        if (msg.getData().getInt("requestId", 0) == PgntBabyCreate.getSaveResult(page)) {
            // A missing type reads as -1 and is still passed on to the field refresh.
            int type = msg.getData().getInt("update_babyinfo_type", -1);
            if (PgntBabyCreate.isMessageOK(msg)) {
                PgntBabyCreate.setResultOk(page, true);
                // The baby is fetched from the baby manager by the page's id, not taken from the
                // reply.
                PgntBabyCreate.setBaby(page, BTEngine.singleton().getBabyMgr().getBaby(PgntBabyCreate.getBabyId(page)));
                PgntBabyCreate.accessRefreshField(page, type);
            } else {
                CommonUI.showError(page, msg.arg1);
            }
        }
    }
}
