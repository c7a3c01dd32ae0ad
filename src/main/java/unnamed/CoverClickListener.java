/*
 * Hides the item detail screen's page bar when the view it listens on is clicked, undoing what the
 * add-to-cart and buy-now handlers show.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class CoverClickListener implements View.OnClickListener {
    final MallItemDetailActivity       activity;

    public CoverClickListener(MallItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MallItemDetailActivity.callSetPageBarVisible(this.activity, false);
    }
}
