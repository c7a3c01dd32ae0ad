/*
 * Reacts to a trade response on code 0 by going through each non-null order in the trade. For each
 * order it finds the first stored order with the same oid, both in the manager's saved orders
 * response and in its order list, and sets that order's status to 0. Unless the request came from
 * search or detail, it also lowers the cart count by the order's number of goods and broadcasts
 * refresh_good_card. The bundle always gets the item id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallTrade;
import com.bravero.webser.mall.api.MallTradeRes;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.List;

public class MallTradeListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;
    /**
     * If fromSearch or fromDetail is true, the cart-count and broadcast step is skipped for every
     * order in the trade.
     */
    private final boolean fromSearch;
    private final boolean fromDetail;
    private final long itemId;

    public MallTradeListener(MallMgr mgr, boolean mFromSearch, boolean mFromDetail, long id) {
        mallMgr = mgr;
        fromSearch = mFromSearch;
        fromDetail = mFromDetail;
        itemId = id;
    }
    @Override
    public void onResponse(int id, int code, Object data) {

    }

    @Override
    public void afterResponse(int id, int code, Object data, Bundle argv) {
        if (code == 0) {
            MallTradeRes res = (MallTradeRes) data;
            if (res != null) {
                MallTrade trade = res.getTrade();
                if (trade != null) {
                    List<MallOrder> orders = trade.getOrders();
                    if (orders != null) {
                        for (int i = 0; i < orders.size(); i++) {
                            MallOrder order = orders.get(i);
                            if (order != null) {
                                // A missing oid is treated as 0, so it can only match a stored
                                // order whose oid is also 0.
                                long oid = 0;
                                if (order.getOid() != null) {
                                    oid = order.getOid();
                                }
                                if (MallMgr.getOrdersRes(mallMgr) != null) {
                                    List list = MallMgr.getOrdersRes(mallMgr).getList();
                                    if (list != null) {
                                        for (int j = 0; j < list.size(); j++) {
                                            MallOrder rcdOrder = (MallOrder) list.get(j);
                                            if (rcdOrder != null && rcdOrder.getOid() != null) {
                                                // getOid is boxed, and comparing it with the long
                                                // oid unboxes it, so this is a numeric comparison.
                                                // The null check above keeps the unboxing from
                                                // throwing.
                                                if (rcdOrder.getOid() == oid) {
                                                    rcdOrder.setStatus(0);
                                                    // Only the first order with this oid in the saved
                                                    // response list is changed.
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                // The order list is searched on its own, so a matching order in
                                // each of the two lists gets status 0.
                                if (MallMgr.getOrderList(mallMgr) != null) {
                                    for (int j = 0; j < MallMgr.getOrderList(mallMgr).size(); j++) {
                                        MallOrder rcdOrder = (MallOrder) MallMgr.getOrderList(mallMgr).get(j);
                                        if (rcdOrder != null && rcdOrder.getOid() != null) {
                                            if (rcdOrder.getOid() == oid) {
                                                rcdOrder.setStatus(0);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (!fromSearch && !fromDetail) {
                                    List<MallGoods> goods = order.getGoodsList();
                                    if (goods != null && !goods.isEmpty()) {
                                        // The count is read fresh from the config for each order,
                                        // so an order seen earlier in this trade has already
                                        // lowered it.
                                        int goodCardCount = BTEngine.singleton().getConfig()
                                                .getMallCartCount();
                                        // Example: a cart count of 3 and an order with 5 goods
                                        // gives -2, and the clamp below turns that into 0.
                                        goodCardCount -= goods.size();
                                        if (goodCardCount < 0) {
                                            goodCardCount = 0;
                                        }
                                        MallMgr.setCartCount(mallMgr, goodCardCount);
                                    }
                                    // The broadcast goes out even when the order has no goods,
                                    // once for each order in the trade.
                                    Intent intent = new Intent("refresh_good_card");
                                    MallMgr.getContext(mallMgr).sendBroadcast(intent);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The item id is written whatever the response code.
        argv.putLong("item_id", itemId);
    }
}
