/*
 * Lowers the displayed item count by one, never below 1.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailDecrementListener implements View.OnClickListener {
    final MallItemDetailActivity activity;

    public ItemDetailDecrementListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View view) {
        if (MallItemDetailActivity.getCountText(activity) != null) {
            // The count view's text must hold a decimal integer, or Integer.valueOf throws
            // NumberFormatException; at a count of 1 the click does nothing.
            int count = Integer.valueOf(MallItemDetailActivity.getCountText(activity)
                    .getText().toString());
            if (count > 1) {
                --count;
                MallItemDetailActivity.callUpdatePageCount(activity, count);
            }
        }
    }
}
