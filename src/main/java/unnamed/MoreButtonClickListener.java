/*
 * On a click, tells the activity to show its font bar.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryWebActivity;

public class MoreButtonClickListener implements View.OnClickListener {
    final TreasuryWebActivity activity;

    public MoreButtonClickListener(TreasuryWebActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        TreasuryWebActivity.showFontBar(activity, true);
    }
}
