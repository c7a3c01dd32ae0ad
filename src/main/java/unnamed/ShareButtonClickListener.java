/*
 * Opens the activity's share bar when one exists, so a tap while it is already shown does not show
 * it again.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class ShareButtonClickListener implements View.OnClickListener {
    final TreasuryWebActivity activity;

    public ShareButtonClickListener(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (TreasuryWebActivity.getShareBar(activity) != null && !TreasuryWebActivity.getShareBar(activity).isShareBarShow()) {
            TreasuryWebActivity.getShareBar(activity).showShareBar();
        }
    }
}
