/*
 * Handles a two-button dialog. Positive adds the item to the cart with true, where the confirm bar
 * passes false; negative finishes the activity.
 */
package unnamed;

import com.dw.btime.shopping.mall.MallItemDetailActivity;
import com.dw.btime.shopping.view.BTDialog;

public class ItemDetailDlgClickListener implements BTDialog.OnDlgClickListener {
    final MallItemDetailActivity activity;

    public ItemDetailDlgClickListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onPositiveClick() {
        MallItemDetailActivity.callAddToCart(activity, true);
    }

    @Override
    public void onNegativeClick() {
        activity.finish();
    }
}
