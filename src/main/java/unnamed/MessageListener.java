/*
 * Looper message callback. When isMessageOK accepts the message, the activity deletes and
 * finishes; otherwise CommonUI shows the error text that describeError builds from the message.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.bpgnt.PgntPrenatalCareAdd;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class MessageListener implements BTMessageLooper.OnMessageListener {
    final PgntPrenatalCareAdd activity;

    public MessageListener(PgntPrenatalCareAdd activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
    	if(PgntPrenatalCareAdd.isMessageOK(msg)) {
    		PgntPrenatalCareAdd.callDeleteAndFinish(this.activity);
        }
    	else {
            CommonUI.showError(this.activity, PgntPrenatalCareAdd.describeError(this.activity, msg));
        }
    }
}
