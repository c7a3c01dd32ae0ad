/*
 * Title bar confirm handler that returns the selected coupon id to the caller. It puts the id in
 * the result intent under "item_id", sets RESULT_OK and finishes, so the caller reads it in
 * onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.mall.MallCouponSelectActivity;

public class MallCouponSelectConfirmListener implements TitleBar.OnConfirmListener {
    final MallCouponSelectActivity activity;

    public MallCouponSelectConfirmListener(MallCouponSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View v) {
        Intent data = new Intent();
        data.putExtra("item_id", MallCouponSelectActivity.getSelectedCouponId(activity));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
