/*
 * Runs when the logout message arrives. It shows a success tip, then finishes the settings
 * activity with RESULT_OK and an is_logout extra set to true.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.Setting;
import com.dw.btime.shopping.engine.BTMessageLooper;

public class LogoutMessageListener implements BTMessageLooper.OnMessageListener {
    final Setting setting;

    public LogoutMessageListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onMessage(Message msg) {
        CommonUI.showTipInfo(setting, R.string.str_logout_success);
        Intent intent = new Intent();
        intent.putExtra("is_logout", true);
        // The result must be set before finish for the calling activity to receive it.
        setting.setResult(Activity.RESULT_OK, intent);
        setting.finish();
    }
}
