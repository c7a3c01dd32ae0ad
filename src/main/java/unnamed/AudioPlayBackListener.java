/*
 * Sends the title bar's back action to the audio player activity's requestFinish.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryAudioPlayActivity;

public class AudioPlayBackListener implements TitleBar.OnBackListener {
    final TreasuryAudioPlayActivity activity;

    public AudioPlayBackListener(final TreasuryAudioPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(final View v) {
        TreasuryAudioPlayActivity.requestFinish(this.activity);
    }
}
