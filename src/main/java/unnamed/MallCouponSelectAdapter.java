/*
 * Lists the activity's coupon items as MallCouponItemView rows with their select control shown,
 * sending selections to the activity. Rows are created once and refilled with setInfo on each
 * bind.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dw.btime.shopping.mall.MallCouponSelectActivity;
import com.dw.btime.shopping.mall.view.MallCouponItemView;
import com.dw.btime.shopping.mall.view.MallCouponUIItem;

public class MallCouponSelectAdapter extends BaseAdapter {
    final MallCouponSelectActivity activity;

    public MallCouponSelectAdapter(MallCouponSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return MallCouponSelectActivity.getCouponItems(activity) == null ? 0 : MallCouponSelectActivity.getCouponItems(activity).size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list gives null for any position; otherwise the position is passed
        // straight to get.
        return MallCouponSelectActivity.getCouponItems(activity) == null || MallCouponSelectActivity.getCouponItems(activity).isEmpty()
                ? null
                : MallCouponSelectActivity.getCouponItems(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MallCouponUIItem item = (MallCouponUIItem) getItem(position);
        if (item != null) {
            View view = null;
            // The select listener and visible select control are set only on new views; recycled
            // views keep them from creation.
            if (convertView == null) {
                view = new MallCouponItemView(activity);
                ((MallCouponItemView) view).setOnSelectListener(activity);
                ((MallCouponItemView) view).setSelectViewVisible(true);
            } else {
                view = convertView;
            }
            ((MallCouponItemView) view).setInfo(item);
            return view;
        }
        // With no item, the incoming convertView is returned unchanged.
        return convertView;
    }
}
