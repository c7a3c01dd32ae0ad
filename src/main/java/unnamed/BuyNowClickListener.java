/*
 * Click handler for the item detail screen's buy-now control, built like the add-to-cart handler
 * but using page 2.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class BuyNowClickListener implements View.OnClickListener {
    final MallItemDetailActivity       activity;

    public BuyNowClickListener(MallItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Page type 9 submits the order at once. Other types record page 2 and show the page bar.
        if (MallItemDetailActivity.getPageType(this.activity) == 9) {
            MallItemDetailActivity.callSubmitOrder(this.activity);
            return;
        }
        MallItemDetailActivity.setCurrentPage(this.activity, 2);
        MallItemDetailActivity.callSetPageBarVisible(this.activity, true);
    }
}
