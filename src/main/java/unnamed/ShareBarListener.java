/*
 * Links the share bar to the activity: showing or hiding the bar toggles the overlay, and picking
 * a target passes its index to shareTo.
 */
package unnamed;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;
import com.dw.btime.shopping.view.BTShareBar;

public class ShareBarListener implements BTShareBar.OnShareBarClickListener {
    final TreasuryWebActivity activity;

    public ShareBarListener(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onShow() {
        TreasuryWebActivity.showOverlay(activity, true);
    }

    @Override
    public void onHide() {
        TreasuryWebActivity.showOverlay(activity, false);
    }

    @Override
    public void onShare(int index) {
        TreasuryWebActivity.shareTo(activity, index);
    }
}
