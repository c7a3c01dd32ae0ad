/*
 * Merges a page of orders from the server into the mall manager's order list. A refresh replaces
 * the list's contents, while a later page is appended, and the list is created if it is missing.
 * The bundle always receives a count of 20 and the order type.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;
import java.util.List;

public class MallOrderListResponseListener implements CloudCommand.OnResponseListener {
    final MallMgr mgr;

    private final boolean refresh;
    private final int type;

    public MallOrderListResponseListener(MallMgr mallMgr, boolean refresh, int type) {
        this.mgr = mallMgr;
        this.refresh = refresh;
        this.type = type;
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
                // A refresh clears the list even when the page is null, leaving it empty. A
                // non-refresh page that is null changes nothing and creates no list.
                if (refresh) {
                    if (MallMgr.getOrderList(mgr) == null) {
                        MallMgr.setOrderList(mgr, new ArrayList<>());
                    }
                    MallMgr.getOrderList(mgr).clear();
                    if (orderList != null) {
                        MallMgr.getOrderList(mgr).addAll(orderList);
                    }
                } else if (orderList != null) {
                    if (MallMgr.getOrderList(mgr) == null) {
                        MallMgr.setOrderList(mgr, new ArrayList<>());
                    }
                    MallMgr.getOrderList(mgr).addAll(orderList);
                }
            }
        }
        // Runs for every op value, so callers receive count and type even when the request failed.
        data.putInt("count", 20);
        data.putInt("type", type);
    }
}
