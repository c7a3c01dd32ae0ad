/*
 * Raises the count shown in the count view by one and passes the new value to callUpdatePageCount;
 * a null count view makes the click a no-op.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.mall.MallItemDetailActivity;

public class ItemDetailIncrementListener implements View.OnClickListener {
    final MallItemDetailActivity activity;

    public ItemDetailIncrementListener(MallItemDetailActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View view) {
        if (MallItemDetailActivity.getCountText(activity) != null) {
            // The text must parse as a decimal integer, or Integer.valueOf throws
            // NumberFormatException.
            int count = Integer.valueOf(MallItemDetailActivity.getCountText(activity)
                    .getText().toString());
            ++count;
            MallItemDetailActivity.callUpdatePageCount(activity, count);
        }
    }
}
