/*
 * Carries a directory id and a coupon id through to the response: afterResponse copies both into
 * ext under mall_did and mall_coupon_id, whatever the sub id or data.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class CouponParamsListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;

    private final long did;
    private final long couponId;
    public CouponParamsListener(MallMgr mallMgr, long did, long couponId) {
        this.mallMgr = mallMgr;

        this.did = did;
        this.couponId = couponId;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        // ext must be non-null, because putLong on a null Bundle throws.
        ext.putLong("mall_did", did);
        ext.putLong("mall_coupon_id", couponId);
    }
}
