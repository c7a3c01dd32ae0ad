/*
 * Title bar back handler for the treasury page screen. Pressing back calls the activity's static
 * finish helper with the held activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryPageActivity;

public class PageBackListener implements TitleBar.OnBackListener {
    final TreasuryPageActivity activity;

    public PageBackListener(TreasuryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v) {
        TreasuryPageActivity.finishActivityOf(activity);
    }
}
