/*
 * Main-thread handler for the main tab. Message 100 carries a background update result in arg1 and
 * arg2, message 101 applies the settings config, and any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.MainTabActivity;

/**
 * Handler for main tab messages.
 */
public class MainTabHandler extends Handler {
    final MainTabActivity activity;

    public MainTabHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // The stored update thread reference is cleared before the result is processed.
                MainTabActivity.setUpdateThread(activity, (Thread) null);
                MainTabActivity.handleThreadResult(activity, msg.arg1, msg.arg2);
                break;
            case 101:
                MainTabActivity.handleSettingsConfig(activity);
            default:
                break;
        }
    }
}
