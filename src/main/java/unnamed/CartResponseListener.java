/*
 * Handles the cart response. When reqSubId is 0 it clears the config flag set through
 * setHasNewInGoodCard and hands the SaleCartRes to the shared MallMgr. Any other sub id leaves
 * both untouched.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.sale.SaleCartRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class CartResponseListener implements CloudCommand.OnResponseListener{
    final MallMgr mallMgr;

    public CartResponseListener(MallMgr mallMgr) {
        this.mallMgr = mallMgr;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        if(reqSubId == 0){
            BTEngine.singleton().getConfig().setHasNewInGoodCard(false);
            // The cast requires data to be a SaleCartRes; a null data passes the cast and is
            // handed on as null.
            SaleCartRes saleCartRes = (SaleCartRes)data;
            MallMgr.setCartRes(this.mallMgr, saleCartRes);
        }
    }
}
