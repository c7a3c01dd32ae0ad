/*
 * Handles the reply to an order list request. It first settles the refresh state, then on success
 * either reloads cached orders or applies a load-more page. On failure it shows the empty view or
 * an error. Only a reply whose requestId equals the activity's mMoreRequestId counts as a
 * load-more page.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallMyOrderListActivity;

import java.util.List;

public class MallOrderListLoadHandler implements BTMessageLooper.OnMessageListener {
    final MallMyOrderListActivity activity;

    public MallOrderListLoadHandler(MallMyOrderListActivity activity) {
        this.activity = activity;
    }

    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);
        boolean isSuccess = false;
        List<MallOrder> orders = null;
        boolean isGetCache = true;
        long cur = System.currentTimeMillis();
        // Within one second of the last refresh time, the state is not reset here; message 7 is
        // posted for the remainder instead. For example, 400 ms after the refresh it is sent with
        // a 600 ms delay.
        if (cur - MallMyOrderListActivity.lastRefreshTimeOf(activity) < 1000) {
            if (MallMyOrderListActivity.handlerOf(activity) != null) {
                MallMyOrderListActivity.handlerOf(activity).sendEmptyMessageDelayed(7, 1000 - (cur - MallMyOrderListActivity.lastRefreshTimeOf(activity)));
            }
        } else {
            activity.setState(0, false, false);
        }
        if (MallMyOrderListActivity.isMessageOK(msg)) {
            // Any successful reply resets the mall unread count to 0.
            BTEngine.singleton().getMsgMgr().resetUnreadCount("mall", 0);
            MallOrderListRes orderRes = (MallOrderListRes) msg.obj;
            if (orderRes != null) {
                orders = orderRes.getList();
                if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == requestId) {
                    int count = bundle.getInt("count", 0);
                    isGetCache = false;
                    if (orders != null) {
                        // The page counts as full when it holds at least as many orders as were
                        // asked for: 20 asked and 20 returned gives true, while 15 returned gives
                        // false.
                        isSuccess = orders.size() >= count;
                    }
                }
            }
            if (isGetCache) {
                MallMyOrderListActivity.onLoadCachedOrders(activity, true);
            } else {
                MallMyOrderListActivity.onApplyOrders(activity, orders, isSuccess);
            }
        } else if (activity.mItems == null || activity.mItems.size() == 0) {
            activity.setEmptyVisible(true, true);
        } else if (!activity.mPause) {
            if (TextUtils.isEmpty(activity.getErrorInfo(msg))) {
                CommonUI.showError(activity, msg.arg1);
            } else {
                CommonUI.showError(activity, activity.getErrorInfo(msg));
            }
        }
    }
}
