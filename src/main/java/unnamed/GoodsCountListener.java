/*
 * Records the cart goods count. afterResponse always puts requestId into ext, and on reqSubId 0 it
 * passes a non-null count from the MallGoodsCountRes to MallMgr.setCartCount.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallGoodsCountRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class GoodsCountListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;

    public GoodsCountListener(MallMgr mallMgr) {
        this.mallMgr = mallMgr;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        ext.putInt("requestId", requestId);

        if(reqSubId == 0){
            MallGoodsCountRes countRes = (MallGoodsCountRes)data;
            if(countRes != null){
                Integer count = countRes.getCount();

                // A response without a count leaves the stored cart count as it was instead of
                // setting it to 0.
                if(count != null){
                    MallMgr.setCartCount(this.mallMgr, count.intValue());
                }
            }
        }

    }
}
