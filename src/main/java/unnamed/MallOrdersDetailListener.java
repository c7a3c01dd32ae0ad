/*
 * On code 0, saves the orders response and merges each non-null order into the manager, calling
 * addOrder and then updateOrder for it. Whatever the code, it writes the item id and the detail
 * flag into the result bundle, so the reader can match the response to the request that produced
 * it.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrdersRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.ArrayList;

public class MallOrdersDetailListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    private final long itemId;
    private final boolean isDetail;
    public MallOrdersDetailListener(MallMgr mgr, long id, boolean mIsDetail) {
        mallMgr = mgr;
        itemId = id;
        isDetail = mIsDetail;
    }

    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            MallOrdersRes res = (MallOrdersRes) data;
            // The whole response is saved before the null check, so a null payload still reaches
            // saveOrdersRes.
            MallMgr.saveOrdersRes(mallMgr, res);
            if (res != null) {
                ArrayList<MallOrder> mOrders = res.getList();
                if (mOrders != null) {
                    for (int i = 0; i < mOrders.size(); i++) {
                        MallOrder order = mOrders.get(i);
                        // Null entries in the order list are skipped.
                        if (order != null) {
                            MallMgr.addOrder(mallMgr, order);
                            // Unlike the load listener, each order also goes through updateOrder
                            // right after addOrder.
                            MallMgr.updateOrder(mallMgr, order);
                        }
                    }
                }
            }
        }
        // Both values are written even when the code is not 0.
        argv.putLong("item_id", itemId);
        argv.putBoolean("isdetail", isDetail);
    }
}
