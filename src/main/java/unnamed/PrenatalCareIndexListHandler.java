/*
 * Message handler for an index list response. It resets the screen state to 0 and passes a
 * successful response's list to refreshData as the index argument. Otherwise it shows the error
 * from arg1.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.pregnant.api.PrenatalCareIndexListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCustom;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class PrenatalCareIndexListHandler implements BTMessageLooper.OnMessageListener {
    final PgntPrenatalCustom custom;

    public PrenatalCareIndexListHandler(PgntPrenatalCustom custom) {
        this.custom = custom;
    }

    @Override
    public void onMessage(Message msg) {
        PgntPrenatalCustom.setState(custom, 0);
        if (PgntPrenatalCustom.isMessageOK(msg)) {
            PrenatalCareIndexListRes res = (PrenatalCareIndexListRes)msg.obj;
            // A successful message with no response object leaves the screen's data untouched.
            if (res != null) {
                PgntPrenatalCustom.refreshData(custom, res.getList(), null);
            }
        } else {
            CommonUI.showError(custom, msg.arg1);
        }
    }
}
