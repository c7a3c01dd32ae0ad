/*
 * Closes the page when the title bar's cancel control is used.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class TitleCancelListener implements TitleBar.OnCancelListener {
    final TreasuryWebActivity activity;

    public TitleCancelListener(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onCancel(View cancel) {
        TreasuryWebActivity.closePage(activity);
    }
}
