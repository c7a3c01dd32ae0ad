/*
 * Refreshes the toggle switches on an AlertAndNotify screen from a looper message, but only when
 * AlertAndNotify.isMessageOK accepts the message. Any other message is ignored.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.AlertAndNotify;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class AlertMessageListener implements BTMessageLooper.OnMessageListener {

    final AlertAndNotify alertAndNotify;

    public AlertMessageListener(AlertAndNotify alert){
        this.alertAndNotify = alert;
    }
    @Override
    public void onMessage(Message msg) {
        if(AlertAndNotify.isMessageOK(msg)){
            AlertAndNotify.refreshToggles(alertAndNotify);
        }
    }
}
