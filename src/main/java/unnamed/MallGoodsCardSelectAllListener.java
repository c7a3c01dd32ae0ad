/*
 * Toggles selection of all goods on the card. It selects all unless everything is already
 * selected, then refreshes the price and summary views. Taps are ignored while a check is pending.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallGoodsCardActivity;

public class MallGoodsCardSelectAllListener implements View.OnClickListener {
    final MallGoodsCardActivity activity;

    public MallGoodsCardSelectAllListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!MallGoodsCardActivity.isCheckPending(this.activity)) {
            if (MallGoodsCardActivity.isAllSelected(this.activity)) {
                MallGoodsCardActivity.selectAllItems(this.activity, false);
            } else {
                MallGoodsCardActivity.selectAllItems(this.activity, true);
            }
            // Price and summary are refreshed after every toggle so the totals follow the new
            // selection.
            MallGoodsCardActivity.updatePriceView(this.activity);
            MallGoodsCardActivity.updateSummary(this.activity);
        }
    }
}
