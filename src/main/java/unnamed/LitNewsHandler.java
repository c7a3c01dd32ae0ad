/*
 * Counts timer ticks for the news activity and stops the timer after a fixed number of ticks.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.LitNewsActivity;

public class LitNewsHandler extends Handler {
    final LitNewsActivity activity;

    public LitNewsHandler(LitNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Each message with what 1 bumps the count and restarts the timer. On the fourth tick
            // the timer is stopped right after being started, which ends the cycle; other codes
            // are ignored.
            case 1:
                LitNewsActivity.increaseComeInCount(activity);
                LitNewsActivity.startHandlerTimer(activity);
                if (LitNewsActivity.getComeInCount(activity) == 4) {
                    LitNewsActivity.stopHandlerTimer(activity);
                }
                break;
        }
    }
}
