/*
 * Handles the reply to a create-baby request. The progress dialog always goes away, but the rest
 * runs only when the reply's requestId matches the page's pending request id and the page is not
 * marked updating. On success it stores the returned baby id, returns it to the caller, logs the
 * event and refreshes the baby list. An error reply shows the message code.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.NewBabyRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.Flurry;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class CreateBabyResultListener implements BTMessageLooper.OnMessageListener {
    final PgntBabyCreate page;

    public CreateBabyResultListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onMessage(Message msg) {
        page.dismissProgressDialog();
        // A reply to an older request carries another id and is ignored.
        if (msg.getData().getInt("requestId", 0) ==
                PgntBabyCreate.getCreatedBabyId(page)) {
            // CreateCancelListener sets the updating flag, so a reply that arrives after the user
            // cancels is dropped.
            if (!PgntBabyCreate.isUpdating(page)) {
                if (PgntBabyCreate.isMessageOK(msg)) {
                    NewBabyRes res = (NewBabyRes) msg.obj;
                    if (res != null) {
                        // A null BID keeps the page's current id, but accessReturnBabyId still
                        // runs.
                        if (res.getBID() != null) {
                            PgntBabyCreate.setBabyId(page, res.getBID());
                        }
                        PgntBabyCreate.accessReturnBabyId(page);
                    }
                    Flurry.logEvent("Create baby successfully");
                    BTEngine.singleton().getBabyMgr().refreshBabyList();
                } else if (PgntBabyCreate.isMessageError(msg)) {
                    CommonUI.showError(page, msg.arg1);
                }
            }
        }
    }
}
