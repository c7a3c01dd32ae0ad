/*
 * Title-bar back for TreasuryWebActivity; each tap calls the activity's static closePage, so the
 * closing logic stays in the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class TitleBackListener2 implements TitleBar.OnBackListener {
    final TreasuryWebActivity activity;

    public TitleBackListener2(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onBack(View back) {
        // Back from the title bar uses the same handleBack path as cancel.
        TreasuryWebActivity.closePage(activity);
    }
}
