/*
 * Handler for the end of a save. Message 0 dismisses the loading dialog, then passes the
 * PrenatalCareData in obj on by arg1: 2 goes to callSaveNewCareData and 1 goes to
 * callSaveEditCareData.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.bravero.webser.pregnant.api.PrenatalCareData;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;

public class PrenatalCareAddHandler extends Handler {
    final PgntPrenatalCareAdd activity;

    /**
     * The implicit Handler() super call binds this handler to the looper of the thread that
     * constructs it.
     */
    public PrenatalCareAddHandler(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The dialog is dismissed for any arg1; values other than 1 and 2 do nothing
                // further.
                PgntPrenatalCareAdd.dismissLoadDialog(this.activity);
                if (msg.arg1 == 2) {
                	PgntPrenatalCareAdd.callSaveNewCareData(this.activity, (PrenatalCareData) msg.obj);
                } else if (msg.arg1 == 1) {
                    PgntPrenatalCareAdd.callSaveEditCareData(this.activity, (PrenatalCareData) msg.obj);
                }
        }
    }
}
