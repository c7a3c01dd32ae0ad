/*
 * Flips the after-sale screen's expanded flag, then refreshes the adapter, scrolls to the header
 * using the new flag and updates the expand icon.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallApplySaleActivity;

public class MallApplySaleToggleClickListener implements View.OnClickListener {
    final MallApplySaleActivity activity;

    public MallApplySaleToggleClickListener(MallApplySaleActivity mallApplySaleActivity) {
        this.activity = mallApplySaleActivity;
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped before the other calls so they all read the new state; for example,
        // false becomes true, and triggerScrollToHeader receives true.
        MallApplySaleActivity.setExpanded(this.activity, !MallApplySaleActivity.isExpanded(this.activity));
        MallApplySaleActivity.triggerAdapterRefresh(this.activity);
        MallApplySaleActivity.triggerScrollToHeader(this.activity, MallApplySaleActivity.isExpanded(this.activity));
        MallApplySaleActivity.triggerExpandIcon(this.activity);
    }
}
