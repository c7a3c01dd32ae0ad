/*
 * Copies the new status of a rejected order into the cached orders. On reqSubId 0 with data, the
 * order inside the MallRejectRes's reject supplies the id, status and status text. The
 * getOrderList collection and the list inside getOrdersRes are each searched for the first order
 * with that id, and that order takes the new status and status text. The id, or 0 when no order
 * came back, is always written to ext as item_id.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallReject;
import com.bravero.webser.mall.api.MallRejectRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.MallMgr;

import java.util.List;

public class RejectOrderListener implements CloudCommand.OnResponseListener {
    final MallMgr mallMgr;

    public RejectOrderListener(MallMgr mallMgr) {
        this.mallMgr = mallMgr;
    }

    @Override
    public void onResponse(int requestId, int reqSubId, Object data) {

    }

    @Override
    public void afterResponse(int requestId, int reqSubId, Object data, Bundle ext) {
        // Stays 0 for a non-zero sub id, null data, or a missing reject or order, and that 0 is
        // then what item_id carries.
        long orderId = 0;
        if(reqSubId == 0 && data != null){
            MallRejectRes rejectRes = (MallRejectRes)data;
            MallReject reject = rejectRes.getReject();
            if(reject != null){
                MallOrder order = reject.getOrder();
                if(order != null){
                    if(order != null){
                        // The Long from getOid is unboxed into orderId, so the returned order must
                        // carry an id.
                        orderId = order.getOid();
                    }
                    if (MallMgr.getOrderList(this.mallMgr) != null) {
                        for(int index = 0; index < MallMgr.getOrderList(this.mallMgr).size(); ++index) {

                            MallOrder odr = (MallOrder) MallMgr.getOrderList(this.mallMgr).get(index);
                            if(odr != null){
                                if(odr.getOid() != null && odr.getOid().longValue() == orderId) {

                                    odr.setStatus(order.getStatus());
                                    odr.setStatusText(order.getStatusText());
                                    break;
                                }
                            }
                        }
                    }
                    // The second collection is searched separately, so an order held in both
                    // collections gets the new status in both.
                    if (MallMgr.getOrdersRes(this.mallMgr) != null) {
                        List<MallOrder> orders = MallMgr.getOrdersRes(this.mallMgr).getList();
                        if(orders != null){
                            for(int i = 0; i < orders.size(); ++i) {
                                MallOrder odr = orders.get(i);
                                if (odr != null && odr.getOid() != null && odr.getOid().longValue() == orderId) {
                                    odr.setStatus(order.getStatus());
                                    odr.setStatusText(order.getStatusText());
                                    break;
                                }
                            }
                        }
                    }



                }
            }
        }
        ext.putLong("item_id", orderId);
    }

}
