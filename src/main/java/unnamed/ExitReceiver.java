/*
 * Broadcast receiver that shows an exit tip and then ends the whole process with System.exit(0).
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.MyApplication;
import com.dw.btime.shopping.R;

public class ExitReceiver extends BroadcastReceiver {
    final MyApplication application;

    public ExitReceiver(MyApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An Exception or NoSuchMethodError while showing the tip is swallowed so the exit below
        // still runs.
        try {
            CommonUI.showTipInfo(context, R.string.app_exit_tip);
        } catch (Exception ex) {
        } catch (NoSuchMethodError e) {
        }
        System.exit(0);
    }
}
