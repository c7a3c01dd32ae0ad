/*
 * Passes the trade and order ids fixed at construction back with the response by writing them into
 * ext as mall_trade_id and mall_order_id. The sub id and data are ignored.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

public class OrderIdsListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;

    private final long tradeId;
    private final long orderId;
    public OrderIdsListener(MallMgr mallMgr, long tradeId, long orderId) {
        this.mallMgr = mallMgr;
        this.tradeId = tradeId;
        this.orderId = orderId;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {

        // Runs for every sub id, so code that reads ext gets both ids even when reqSubId is
        // non-zero.
        ext.putLong("mall_trade_id", this.tradeId);
        ext.putLong("mall_order_id", this.orderId);
    }
}
