/*
 * Drives two UI tasks on the album screen's handler, chosen by message code. Code 101 closes the
 * progress dialog, starts the treasury manager's download and shows a tip. Code 102 moves a
 * playing animation one frame forward and reposts itself. The frame index lives in the activity's
 * playback audio id field, and two drawables share it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumAnimHandler extends Handler {
    final TreasuryAlbumActivity activity;

    public AlbumAnimHandler(TreasuryAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // AlbumDownloadThread sends code 101 after it has inserted the album and its audio items,
        // so startDownload runs only once those inserts are done.
        if (msg.what == 101) {
            TreasuryAlbumActivity.callShowProgressDialog(this.activity, false);
            BTEngine.singleton().getTreasuryMgr().startDownload();
            CommonUI.showTipInfo(this.activity, R.string.err_down_ok);
        } else if (msg.what == 102) {
            if (TreasuryAlbumActivity.getPlayingDrawable(this.activity) != null) {
                TreasuryAlbumActivity.getPlayingDrawable(this.activity).setLevel(TreasuryAlbumActivity.getPlaybackAudioId(this.activity));
            }
            if (TreasuryAlbumActivity.getTitleDrawable(this.activity) != null) {
                TreasuryAlbumActivity.getTitleDrawable(this.activity).setLevel(TreasuryAlbumActivity.getPlaybackAudioId(this.activity));
            }
            // The level cycles from 0 to 7. After level 7 is applied the value becomes 8, fails
            // the check below and resets to 0, so eight frames repeat.
            TreasuryAlbumActivity.setPlaybackAudioId(this.activity, TreasuryAlbumActivity.getPlaybackAudioId(this.activity) + 1);
            if (TreasuryAlbumActivity.getPlaybackAudioId(this.activity) > 7) {
                TreasuryAlbumActivity.setPlaybackAudioId(this.activity, 0);
            }
            // Each 150 ms repost keeps the animation going, and nothing in this handler ends the
            // loop.
            TreasuryAlbumActivity.getProgressHandler(this.activity).sendEmptyMessageDelayed(102, 150);
        }
    }
}
