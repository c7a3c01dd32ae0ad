/*
 * Acts on looper messages whose arg1 is 1008, and only while the main tab is not stopped. It
 * updates the config if needed, then schedules a settings message (what 101) on the main tab
 * handler 500 ms later; other arg1 values are ignored.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.MainTabActivity;
import com.dw.btime.shopping.engine.BTMessageLooper;

/**
 * Message handler for main tab messages.
 */
public class MainTabMessageHandler implements BTMessageLooper.OnMessageListener {
    final MainTabActivity activity;

    public MainTabMessageHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.arg1 == 1008) {
            if (!MainTabActivity.isStopped(activity)) {
                if (MainTabActivity.needUpdateConfig(activity)) {
                    MainTabActivity.updateConfig(activity);
                }
                // The hasMessages check keeps at most one pending 101 in the queue, so several
                // 1008 messages inside the 500 ms delay lead to a single settings run.
                if (MainTabActivity.getHandler(activity) != null
                        && !MainTabActivity.getHandler(activity).hasMessages(
                        101)) {
                    Message settingsMsg = MainTabActivity.getHandler(activity)
                            .obtainMessage(
                                    101);
                    MainTabActivity.getHandler(activity).sendMessageDelayed(settingsMsg, 500);
                }
            }
        }
    }
}
