/*
 * Handles a response that affects the good card. On code 0 it sets the new-content flag in the
 * engine config, broadcasts a refresh_good_card intent and stores the returned cart count in the
 * manager. It then writes needBack into the result bundle, whatever the code.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.bravero.webser.mall.api.MallGoodsRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class GoodCardRefreshListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    /**
     * Goes into the bundle as need_back on success and on failure alike.
     */
    private final boolean needBack;
    public GoodCardRefreshListener(MallMgr mgr, boolean mNeedBack) {
        mallMgr = mgr;
        needBack = mNeedBack;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            BTEngine.singleton().getConfig().setHasNewInGoodCard(true);
            MallGoodsRes res = (MallGoodsRes) data;
            // A null payload still sets the new-content flag above, but it sends no broadcast and
            // leaves the cart count unchanged.
            if (res != null) {
                Intent intent = new Intent("refresh_good_card");
                MallMgr.getContext(mallMgr).sendBroadcast(intent);
                Integer cartCount = res.getCartCount();
                // A response without a cart count keeps the count the manager already holds.
                if (cartCount != null) {
                    MallMgr.setCartCount(mallMgr, cartCount);
                }
            }
        }
        argv.putBoolean("need_back", needBack);
    }
}
