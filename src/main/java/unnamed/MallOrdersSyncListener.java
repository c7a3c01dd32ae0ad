/*
 * On success, stores the orders response as the manager's temporary result and writes each
 * returned order into both the order list and the temporary orders. onResponse does nothing, and
 * no bundle data is added.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.List;

public class MallOrdersSyncListener implements CloudCommand.OnResponseListener {
    final MallMgr mgr;

    public MallOrdersSyncListener(MallMgr mallMgr) {
        this.mgr = mallMgr;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {
    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response,
                              Bundle data) {
        if (op == 0) {
            MallOrdersRes ordersRes = (MallOrdersRes) response;
            // Stored before the null check, so a null response is stored too, replacing any
            // earlier one.
            MallMgr.setTempOrdersRes(mgr, ordersRes);
            if (ordersRes != null) {
                List<MallOrder> orderList = ordersRes.getList();
                if (orderList != null) {
                    for (int i = 0; i < orderList.size(); i++) {
                        MallOrder order = orderList.get(i);
                        // For each non-null order, replaceOrder runs before replaceTempOrder.
                        if (order != null) {
                            MallMgr.replaceOrder(mgr, order);
                            MallMgr.replaceTempOrder(mgr, order);
                        }
                    }
                }
            }
        }
    }
}
