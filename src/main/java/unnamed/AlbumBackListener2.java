/*
 * Title bar back listener that hands the back press to the activity's finish-with-result helper;
 * the view argument is not used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryAlbumActivity;

public class AlbumBackListener2 implements TitleBar.OnBackListener {
    final TreasuryAlbumActivity activity;

    public AlbumBackListener2(TreasuryAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        TreasuryAlbumActivity.callFinishWithResult(activity);
    }
}
