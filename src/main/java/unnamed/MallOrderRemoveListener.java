/*
 * After an order removal request, removes each order the server returns from the mall manager. It
 * then passes the requested ids on in the data bundle.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;
import java.util.List;

public class MallOrderRemoveListener implements CloudCommand.OnResponseListener {
    final MallMgr mgr;

    private final ArrayList ids;

    public MallOrderRemoveListener(MallMgr mallMgr, ArrayList ids) {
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
                    // Null entries are skipped; every other returned order is passed to
                    // removeOrder.
                    for (int i = 0; i < orderList.size(); i++) {
                        MallOrder order = orderList.get(i);
                        if (order != null) {
                            MallMgr.removeOrder(mgr, order);
                        }
                    }
                }
            }
        }
        // Added for every op value, whether or not the request succeeded.
        data.putStringArrayList("ids", ids);
    }
}
