/*
 * On success, stores the whole orders response as the manager's temporary orders result, then
 * replaces each non-null returned order in the manager's order list. Unlike the sync listener, it
 * does not call replaceTempOrder, and it adds nothing to the bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;

public class MallOrdersResponseListener implements CloudCommand.OnResponseListener {
    final MallMgr mgr;

    public MallOrdersResponseListener(MallMgr mallMgr) {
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
            // Set before the null check, so a null response is stored as well and replaces any
            // earlier result.
            MallMgr.setTempOrdersRes(mgr, ordersRes);
            if (ordersRes != null) {
                ArrayList<MallOrder> orderList = ordersRes.getList();
                if (orderList != null) {
                    for (int i = 0; i < orderList.size(); i++) {
                        MallOrder order = orderList.get(i);
                        if (order != null) {
                            MallMgr.replaceOrder(mgr, order);
                        }
                    }
                }
            }
        }
    }
}
