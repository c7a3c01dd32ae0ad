/*
 * Handles coupon list taps by mapping the clicked position to a coupon and passing its cid to the
 * activity's onSelect.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mall.MallCouponSelectActivity;
import com.dw.btime.shopping.mall.view.MallCouponUIItem;

public class MallCouponSelectItemClickListener implements AdapterView.OnItemClickListener {
    final MallCouponSelectActivity activity;

    public MallCouponSelectItemClickListener(MallCouponSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // ListView positions count header views first, so the header count is subtracted. With one
        // header, position 3 maps to item 2, and taps on the header at position 0 are ignored.
        int headcount = MallCouponSelectActivity.getCouponList(activity).getHeaderViewsCount();
        if (position > headcount - 1 && MallCouponSelectActivity.getCouponItems(activity) != null) {
            MallCouponUIItem info = (MallCouponUIItem) MallCouponSelectActivity.getCouponItems(activity).get(position - headcount);
            MallCouponUIItem item = info;
            // A null entry in the coupon list is skipped without selecting anything.
            if (item != null) {
                activity.onSelect(item.cid);
            }
        }
    }
}
