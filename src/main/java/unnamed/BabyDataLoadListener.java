/*
 * Handles the reply to a baby data load on the create page. The progress dialog is dismissed first
 * whatever the outcome. A successful reply stores the returned baby and shows its code, and a
 * failed one shows an error from the message code.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.baby.api.BabyDataRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.bpgnt.PgntBabyCreate;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class BabyDataLoadListener implements BTMessageLooper.OnMessageListener {
    final PgntBabyCreate page;

    public BabyDataLoadListener(PgntBabyCreate activity) {
        page = activity;
    }

    @Override
    public void onMessage(Message msg) {
        page.dismissProgressDialog();
        if (PgntBabyCreate.isMessageOK(msg)) {
            BabyDataRes res = (BabyDataRes) msg.obj;
            // A successful message with no payload leaves the page unchanged.
            if (res != null) {
                PgntBabyCreate.setBaby(page, res.getBabyData());
                PgntBabyCreate.accessShowBabyCode(page);
            }
        } else {
            // arg1 carries the error code that CommonUI turns into a message.
            CommonUI.showError(page, msg.arg1);
        }
    }
}
