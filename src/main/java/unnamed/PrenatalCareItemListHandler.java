/*
 * Message handler for an item list response. It resets the screen state to 0 and passes a
 * successful response's list to refreshData as the item argument. Otherwise it shows the error
 * from arg1.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.pregnant.api.PrenatalCareItemListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class PrenatalCareItemListHandler implements BTMessageLooper.OnMessageListener {
    final PgntPrenatalCustom custom;

    public PrenatalCareItemListHandler(PgntPrenatalCustom custom) {
        this.custom = custom;
    }

    @Override
    public void onMessage(Message msg) {
        PgntPrenatalCustom.setState(custom, 0);
        if (PgntPrenatalCustom.isMessageOK(msg)) {
            PrenatalCareItemListRes res = (PrenatalCareItemListRes) msg.obj;
            // A successful message with no response object leaves the screen's data untouched.
            if (res != null) {
                PgntPrenatalCustom.refreshData(custom, null, res.getList());
            }
        } else {
            CommonUI.showError(custom, msg.arg1);
        }
    }
}
