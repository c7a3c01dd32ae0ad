/*
 * Click handler that toggles music playback from the treasury page. It does nothing while the
 * music service is not yet bound (null).
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryPageActivity;

public class PageMusicClickListener implements View.OnClickListener {
    final TreasuryPageActivity activity;

    public PageMusicClickListener(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TreasuryPageActivity.musicServiceOf(activity) != null) {
            TreasuryPageActivity.togglePlayOf(activity);
        }
    }
}
