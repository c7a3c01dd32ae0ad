/*
 * Title bar "more" handler for the download list activity: each tap calls showListDialog on the
 * stored activity and ignores the tapped view.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryDownloadListActivity;

public class MoreListener2 implements TitleBar.OnMoreListener {
    final TreasuryDownloadListActivity activity;

    public MoreListener2(TreasuryDownloadListActivity treasuryDownloadListActivity) {
        this.activity = treasuryDownloadListActivity;
    }

    @Override
    public void onMore(View view) {
        TreasuryDownloadListActivity.showListDialog(this.activity);
    }
}
