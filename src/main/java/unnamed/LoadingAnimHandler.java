/*
 * Drives a frame-by-frame loading animation on the activity's play image. Each message 100
 * advances the drawable level and schedules the next frame. The loop stops once mPlayIv is null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.treasury.TreasuryBaseActivity;

public class LoadingAnimHandler extends Handler {
    final TreasuryBaseActivity activity;

    public LoadingAnimHandler(final TreasuryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 100) {
            if (this.activity.mPlayIv != null) {
                // Step through the 8 animation frame levels
                if (this.activity.mPlayIv.getDrawable() != null) {
                    // Levels cycle 0 to 7: after level 7 is applied, mLevel becomes 8 and is reset
                    // to 0.
                    this.activity.mPlayIv.getDrawable().setLevel(this.activity.mLevel);
                    ++this.activity.mLevel;
                    if (this.activity.mLevel > 7) {
                        this.activity.mLevel = 0;
                    }
                }
                final Message message = this.activity.mHandler.obtainMessage(100);
                // The next frame is posted through the activity's mHandler 150 ms later, so the
                // loop runs about 6.7 frames per second.
                this.activity.mHandler.sendMessageDelayed(message, 150L);
            } else if (this.activity.mHandler != null) {
                // With no play image left, pending frames are removed to end the loop.
                this.activity.mHandler.removeMessages(100);
            }
        }
    }
}
