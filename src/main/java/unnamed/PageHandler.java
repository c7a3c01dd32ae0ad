/*
 * Main-thread handler for the treasury page activity with two messages. Message 512 animates the
 * title icon by cycling its level, and message 256 resets the page state using arg1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.treasury.TreasuryPageActivity;

public class PageHandler extends Handler {
    final TreasuryPageActivity activity;

    public PageHandler(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 512:
                // step the title icon level through 0..7 and schedule the next step
                if (TreasuryPageActivity.titleIconOf(activity) != null) {
                    TreasuryPageActivity.titleIconOf(activity).setLevel(TreasuryPageActivity.selectedTabOf(activity));
                }
                // The counter kept through the selected-tab accessor advances by one and wraps: 7
                // becomes 8, which is then reset to 0.
                TreasuryPageActivity.setSelectedTabOf(activity, TreasuryPageActivity.selectedTabOf(activity) + 1);
                if (TreasuryPageActivity.selectedTabOf(activity) > 7) {
                    TreasuryPageActivity.setSelectedTabOf(activity, 0);
                }
                // Reposts 512 every 150 ms through the activity's progress handler, so one message
                // starts a repeating loop.
                TreasuryPageActivity.progressHandlerOf(activity).sendEmptyMessageDelayed(512, 150);
                break;
            case 256:
                // arg1 carries the value handed to the reset.
                TreasuryPageActivity.resetPageStateOf(activity, msg.arg1);
                break;
            default:
                break;
        }
    }
}
