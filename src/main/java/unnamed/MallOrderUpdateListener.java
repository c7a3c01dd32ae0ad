/*
 * After an order update request, writes each order the server returns into both the manager's
 * order list and its temporary orders, through replaceOrder and replaceTempOrder. It then puts the
 * requested ids in the bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;
import java.util.List;

public class MallOrderUpdateListener implements CloudCommand.OnResponseListener {
    final MallMgr mgr;
    private final ArrayList ids;

    public MallOrderUpdateListener(MallMgr mallMgr, ArrayList ids) {
        this.mgr = mallMgr;
        this.ids = ids;
    }

    @Override
    public void onResponse(int taskOrReqId, int op, Object response) {

    }

    @Override
    public void afterResponse(int taskOrReqId, int op, Object response,
                              Bundle data) {
        if (op == 0) {
            MallOrderListRes res = (MallOrderListRes) response;
            if (res != null) {
                List<MallOrder> orderList = res.getList();
                if (orderList != null) {
                    for (int i = 0; i < orderList.size(); i++) {
                        MallOrder order = orderList.get(i);
                        // Null entries are skipped, and both replace calls receive the same order
                        // object.
                        if (order != null) {
                            MallMgr.replaceOrder(mgr, order);
                            MallMgr.replaceTempOrder(mgr, order);
                        }
                    }
                }
            }
        }
        // Added whatever op is, so the caller sees which ids the request covered even when it
        // failed.
        data.putStringArrayList("ids", ids);
    }
}
