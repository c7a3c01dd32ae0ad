/*
 * On code 0, saves the orders response through saveOrdersRes and passes each non-null order in its
 * list to addOrder. It never calls updateOrder and writes nothing into the result bundle. Other
 * codes are ignored.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;

public class MallOrdersLoadListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    public MallOrdersLoadListener(MallMgr mgr) {
        mallMgr = mgr;
    }
    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            MallOrdersRes res = (MallOrdersRes) data;
            // This is called before the null check, so a null payload is still saved.
            MallMgr.saveOrdersRes(mallMgr, res);
            if (res != null) {
                ArrayList<MallOrder> mOrders = res.getList();
                if (mOrders != null) {
                    for (int i = 0; i < mOrders.size(); i++) {
                        MallOrder order = mOrders.get(i);
                        // Null orders in the list are skipped.
                        if (order != null) {
                            MallMgr.addOrder(mallMgr, order);
                        }
                    }
                }
            }
        }
    }
}
