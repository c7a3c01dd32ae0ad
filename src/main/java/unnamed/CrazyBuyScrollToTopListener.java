/*
 * Click handler that asks the crazy buy activity to scroll its list to the top, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallCrazyBuyActivity;

public class CrazyBuyScrollToTopListener implements View.OnClickListener {

    final MallCrazyBuyActivity activity;

    public CrazyBuyScrollToTopListener(MallCrazyBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MallCrazyBuyActivity.callScrollListToTop(this.activity);
    }
}
