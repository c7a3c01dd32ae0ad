/*
 * Submits a coupon code from the title bar's next button. A submitting flag blocks repeat taps,
 * and the trimmed input must parse to a positive long. The mall manager's add-coupon request is
 * then sent and a wait dialog is shown.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnNextListener;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallGetCouponActivity;

public class MallGetCouponNextListener implements TitleBar.OnNextListener {
    final MallGetCouponActivity activity;

    public MallGetCouponNextListener(MallGetCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(View v) {
        // The flag stays set after a send and is cleared by the reply handler; each early return
        // here clears it itself.
        if (!MallGetCouponActivity.isSubmitting(this.activity)) {
            MallGetCouponActivity.setSubmitting(this.activity, true);
            String codeStr = MallGetCouponActivity.getCodeInput(this.activity).getText().toString().trim();
            if (TextUtils.isEmpty(codeStr)) {
                MallGetCouponActivity.setSubmitting(this.activity, false);
                CommonUI.showTipInfo(this.activity, R.string.str_mall_get_coupon_code_empty_prompt);
                return;
            }
            long code = 0;
            // Non-numeric or too-large input leaves code at 0, so it is rejected as a format error
            // together with zero and negatives, e.g. "12a" or "-5".
            try {
                code = Long.valueOf(codeStr).longValue();
            } catch (Exception e) {
            }
            if (code <= 0) {
                MallGetCouponActivity.setSubmitting(this.activity, false);
                CommonUI.showError(this.activity, this.activity.getResources().getString(R.string.str_mall_get_coupon_code_format_error));
                return;
            }
            BTEngine.singleton().getMallMgr().requestAddCoupon(code);
            this.activity.showWaitDialog();
        }
    }
}
