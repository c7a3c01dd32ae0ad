/*
 * Handles taps on the category list. It turns the tapped list position into an adapter index and
 * opens the coupon bar only when that item has type 5.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mall.MallCrazyCategoryActivity;
import com.dw.btime.shopping.view.Common;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener
{
    final MallCrazyCategoryActivity activity;
    public CategoryItemClickListener(MallCrazyCategoryActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (MallCrazyCategoryActivity.getPinnedAdapter(activity) != null && MallCrazyCategoryActivity.getListView(activity) != null) {
            // Header views take the first list positions, so their count is subtracted. For
            // example, with 1 header, position 3 maps to index 2, and a tap on the header gives
            // -1, which the range check rejects.
            int activePosition = position - MallCrazyCategoryActivity.getListView(activity).getHeaderViewsCount();
            if (activePosition >= 0 && activePosition < MallCrazyCategoryActivity.getPinnedAdapter(activity).getCount()) {
                Common.Item item = (Common.Item) MallCrazyCategoryActivity.getPinnedAdapter(activity).getItem(activePosition);
                // Taps on items of any other type, or on a null item, do nothing.
                if (item != null && item.type == 5) {
                    MallCrazyCategoryActivity.showCouponBarFor(activity);
                }
            }
        }
    }
}
