/*
 * Receives the Weixin auth broadcast and, when its result extra equals the str_ok resource id,
 * posts the auth code to the activity's handler. A missing result extra counts as str_fail and is
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dw.btime.shopping.LoginBaseActivity;
import com.dw.btime.shopping.R;

/**
 * Broadcast receiver for WeiXin authentication completion.
 */
public class WeixinAuthReceiver extends BroadcastReceiver {
    final LoginBaseActivity activity;

    public WeixinAuthReceiver(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int result = intent.getIntExtra("weixin_broadcast_result",
                R.string.str_fail);
        if (result == R.string.str_ok) {
            // A missing code extra is passed on as -1.
            int code = intent.getIntExtra("weixin_auth_code", -1);
            activity.mHandler.post(new WeixinAuthRunnable(this, code));
        }
    }
}
