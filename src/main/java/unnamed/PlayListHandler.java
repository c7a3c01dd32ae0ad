/*
 * Animates the playing indicator. Each message 100 sets the playing drawable's level from the
 * action bar's selected index, advances that index, and reposts itself through the action bar's
 * handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.view.TreasuryPlayListActionBar;

public class PlayListHandler extends Handler{
    final TreasuryPlayListActionBar actionBar;

    public PlayListHandler(TreasuryPlayListActionBar uualActionBar) {
        this.actionBar = uualActionBar;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored and are not reposted.
        if (msg.what != 100) {}
        else {
            // step the playing indicator through its 8 levels
            if (TreasuryPlayListActionBar.getPlayingDrawable(this.actionBar) != null) {
                TreasuryPlayListActionBar.getPlayingDrawable(this.actionBar).setLevel(TreasuryPlayListActionBar.getSelectedIndex(this.actionBar));
                // Example: index 7 sets level 7, then becomes 8 and wraps to 0, so the levels
                // cycle from 0 to 7.
                TreasuryPlayListActionBar.setSelectedIndex(this.actionBar, 1 + TreasuryPlayListActionBar.getSelectedIndex(this.actionBar));
                if (TreasuryPlayListActionBar.getSelectedIndex(this.actionBar) > 7) {
                    TreasuryPlayListActionBar.setSelectedIndex(this.actionBar, 0);
                }
            }
            // The message is reposted after 150 ms even when the drawable is null, so the loop
            // keeps running while the drawable is absent.
            TreasuryPlayListActionBar.getHandler(this.actionBar).sendEmptyMessageDelayed(100, 150);
        }

    }
}
