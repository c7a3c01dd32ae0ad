/*
 * Title bar next-button handler that opens the get-coupon screen from the coupon tab activity. It
 * starts that screen for a result with request code 100, so the result returns to the coupon tab
 * activity's onActivityResult with that code.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCouponTabActivity;
import com.dw.btime.shopping.mall.MallGetCouponActivity;

public class OpenGetCouponListener implements TitleBar.OnNextListener {

    final MallCouponTabActivity activity;

    public OpenGetCouponListener(MallCouponTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(View view) {
        Intent intent = new Intent(activity, MallGetCouponActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
