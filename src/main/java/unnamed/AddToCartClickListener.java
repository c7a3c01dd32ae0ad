/*
 * Click handler for the item detail screen's add-to-cart control; it acts on the activity only
 * through the activity's static helper methods.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class AddToCartClickListener implements View.OnClickListener {
    final MallItemDetailActivity       activity;

    public AddToCartClickListener(MallItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Page type 9 adds straight to the cart, and no page bar is shown. Any other type records
        // page 1 and shows the page bar instead.
        if (MallItemDetailActivity.getPageType(this.activity) == 9) {
            MallItemDetailActivity.callAddToCart(this.activity, false);
            return;
        }
        MallItemDetailActivity.setCurrentPage(this.activity, 1);
        MallItemDetailActivity.callSetPageBarVisible(this.activity, true);
    }
}
