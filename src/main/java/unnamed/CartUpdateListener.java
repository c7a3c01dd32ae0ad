/*
 * Stores the cart response in the shared MallMgr after every response, without checking reqSubId,
 * so data from a non-zero sub id is also passed to setCartRes.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.sale.SaleCartRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class CartUpdateListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;

    public CartUpdateListener(MallMgr mallMgr) {
        this.mallMgr = mallMgr;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        // Throws ClassCastException if data is a non-null object other than a SaleCartRes.
        MallMgr.setCartRes(this.mallMgr, (SaleCartRes)data);
    }
}
