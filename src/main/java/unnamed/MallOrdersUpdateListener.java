/*
 * On code 0, passes the orders response to saveOrdersRes and does nothing more. Unlike the load
 * listener, it does not feed each order to addOrder, and it leaves the bundle alone.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrdersRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class MallOrdersUpdateListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public MallOrdersUpdateListener(MallMgr mgr) {
        mallMgr = mgr;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            // There is no null check, so a null payload is saved as it is.
            MallOrdersRes res = (MallOrdersRes) data;
            MallMgr.saveOrdersRes(mallMgr, res);
        }
    }
}
