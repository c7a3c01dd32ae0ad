package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.Setting;

/**
 * Message 1 hides the progress dialog; other message codes are ignored.
 */
public class SettingHandler extends Handler {
    final Setting setting;

    public SettingHandler(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1) {
            setting.hideProgressDialog();
        }
    }
}
