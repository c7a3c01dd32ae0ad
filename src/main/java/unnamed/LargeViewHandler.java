/*
 * Toggles the large view screen's progress indicator from messages: what 1 shows it, what 2 hides
 * it, and other codes are ignored. The no-argument constructor binds the handler to the looper of
 * the thread that creates it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.LargeViewActivity;

public class LargeViewHandler extends Handler {
    final LargeViewActivity activity;

    public LargeViewHandler(LargeViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LargeViewActivity.callSetProgressVisible(activity, true);
                break;
            case 2:
                LargeViewActivity.callSetProgressVisible(activity, false);
                break;
        }
    }
}
