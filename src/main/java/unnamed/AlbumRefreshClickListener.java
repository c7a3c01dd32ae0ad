/*
 * Click handler that only calls the activity's favorite toggle; which view was clicked does not
 * matter.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumRefreshClickListener implements View.OnClickListener {
    final TreasuryAlbumActivity activity;

    public AlbumRefreshClickListener(TreasuryAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TreasuryAlbumActivity.callToggleFavorite(activity);
    }
}
