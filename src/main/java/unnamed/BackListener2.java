/*
 * Title bar back handler for the download list activity: a back tap calls finishWithResult on the
 * stored activity and ignores the tapped view.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;

public class BackListener2 implements TitleBar.OnBackListener {
    final TreasuryDownloadListActivity activity;

    public BackListener2(TreasuryDownloadListActivity treasuryDownloadListActivity) {
        this.activity = treasuryDownloadListActivity;
    }

    @Override
    public void onBack(View view) {
        TreasuryDownloadListActivity.finishWithResult(this.activity);
    }
}
