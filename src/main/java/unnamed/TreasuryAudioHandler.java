/*
 * Handler that animates the playing icon of a TreasuryAudioItemView. Each message 100 sets the
 * drawable's level from the view's play state, advances that state, and posts the next message
 * through the view's progress handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.treasury.view.TreasuryAudioItemView;

public class TreasuryAudioHandler extends Handler {
    final TreasuryAudioItemView listView;

    public TreasuryAudioHandler(TreasuryAudioItemView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cycles the playing drawable through levels 0..7, one step every 150 ms
        if (msg.what == 100) {
            if (TreasuryAudioItemView.getPlayingDrawable(listView) != null) {
                TreasuryAudioItemView.getPlayingDrawable(listView).setLevel(
                        TreasuryAudioItemView.getPlayState(listView));
            }
            TreasuryAudioItemView.setPlayState(listView, TreasuryAudioItemView.getPlayState(listView) + 1);
            // Worked case: at state 7 the level is set to 7, the state becomes 8 and wraps to 0,
            // so the next tick shows level 0.
            if (TreasuryAudioItemView.getPlayState(listView) > 7) {
                TreasuryAudioItemView.setPlayState(listView, 0);
            }
            // The message is re-posted on every tick, even when there is no drawable, so the cycle
            // runs until message 100 is removed from that handler.
            TreasuryAudioItemView.getProgressHandler(listView).sendEmptyMessageDelayed(
                    100, 150L);
        }
    }
}
