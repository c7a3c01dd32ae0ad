/*
 * Title bar back handler for the treasury main screen. Pressing back calls the activity's static
 * exit helper with the held activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryMainActivity;

public class MainBackListener implements TitleBar.OnBackListener {
    final TreasuryMainActivity activity;

    public MainBackListener(TreasuryMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(View v){
        TreasuryMainActivity.exit(activity);
    }
}
