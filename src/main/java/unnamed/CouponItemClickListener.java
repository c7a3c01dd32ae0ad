/*
 * Listens for item clicks in the coupon list of a given action bar. Because onItemClick has an
 * empty body, a click changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.dw.btime.shopping.mall.view.MallCouponActionBar;

public class CouponItemClickListener implements AdapterView.OnItemClickListener{
    final MallCouponActionBar bar;
    public CouponItemClickListener(final MallCouponActionBar bar) {
        this.bar = bar;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
