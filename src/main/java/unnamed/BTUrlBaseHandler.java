/*
 * Routes every message for a BTUrlBaseActivity into its static handleMsg, so all message codes are
 * decided there rather than here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.BTUrlBaseActivity;

public class BTUrlBaseHandler extends Handler{

    final BTUrlBaseActivity activity;

    public BTUrlBaseHandler(BTUrlBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        BTUrlBaseActivity.handleMsg(activity, msg);
    }
}
