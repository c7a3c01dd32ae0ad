/*
 * Handles the goods card's bottom button, which acts in two ways. In edit mode it gathers the
 * selected goods ids and asks the user to confirm deleting them. Otherwise, with more than one
 * checked goods it sends a prepare-order request and stores the request id for
 * MallGoodsCardMessageListener to match. With one or no checked goods it builds one MallOrder per
 * seller from that seller's selected goods and opens the order confirm screen. The activity's
 * select-all flag serves as a busy guard around the whole click.
 */
package unnamed;

import com.dw.btime.shopping.R;
import android.content.Intent;
import android.view.View;

import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallOrderList;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;
import com.dw.btime.shopping.mall.MallOrderConfirmActivity;
import com.dw.btime.shopping.mall.view.MallGoodItem;
import com.dw.btime.shopping.view.Common;
import com.dw.btime.shopping.view.Common.Item;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsCardCheckoutListener implements View.OnClickListener {
    final MallGoodsCardActivity activity;

    public MallGoodsCardCheckoutListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag acts as a re-entry guard: it is set here and cleared on every exit path below.
        if (!MallGoodsCardActivity.isSelectAll(this.activity)) {
            MallGoodsCardActivity.setSelectAll(this.activity, true);
            if (MallGoodsCardActivity.isEditMode(this.activity)) {
                List<String> gidList = new ArrayList();
                MallGoodItem selectable;
                if (this.activity.mItems == null || this.activity.mItems.isEmpty()) {
                    MallGoodsCardActivity.setSelectAll(this.activity, false);
                    return;
                }
                for (int i = 0; i < this.activity.mItems.size(); i++) {
                    Common.Item selectableItem = (Common.Item) this.activity.mItems.get(i);
                    if (selectableItem != null && selectableItem.type == 1) {
                        selectable = (MallGoodItem) selectableItem;
                        if (selectable.isSelected) {
                            gidList.add(String.valueOf(selectable.gid));
                        }
                    }
                }
                // An empty selection shows a tip instead of opening the confirm dialog.
                if (gidList.size() > 0) {
                    MallGoodsCardActivity.confirmDelete(this.activity, gidList, R.string.str_mall_goods_card_delete_select_prompt);
                } else {
                    CommonUI.showTipInfo(this.activity, (int) R.string.str_mall_goods_card_no_selected);
                }
            } else {
                List goodsList = MallGoodsCardActivity.getCheckedGoods(this.activity);
                int goodsCount = goodsList != null ? goodsList.size() : 0;
                // Only multi-item checkouts go through the server. A nonzero lastNum means a
                // prepare request is still waiting for its reply, so the click is dropped.
                if (goodsCount > 1) {
                    if (MallGoodsCardActivity.getLastNum(this.activity) != 0) {
                        MallGoodsCardActivity.setSelectAll(this.activity, false);
                        return;
                    }
                    // The returned request id is kept in lastNum so the message listener can
                    // ignore replies to other requests.
                    MallGoodsCardActivity.setLastNum(this.activity, BTEngine.singleton().getMallMgr().requestPrepareOrder(goodsList));
                    this.activity.showWaitDialog();
                } else {
                    List sellerGoodsList;
                    List<MallOrder> orderList = null;
                    // Goods are grouped by seller. Each seller with at least one selected goods
                    // gets its own order whose num is that seller's goods count, e.g. sellers with
                    // 2 and 1 goods give two orders of 2 and 1.
                    ArrayList<Long> sellerIdList = MallGoodsCardActivity.getSellerIds(this.activity);
                    long sellerId = 0;
                    if (sellerIdList != null && !sellerIdList.isEmpty()) {
                        for(int i=0;i<sellerIdList.size();i++){
                            Long longValue=sellerIdList.get(i);
                            sellerId = longValue.longValue();
                            sellerGoodsList = MallGoodsCardActivity.getSelectedGoods(this.activity, sellerId);
                            if (sellerGoodsList != null && !sellerGoodsList.isEmpty()) {
                                if (orderList == null) {
                                    orderList = new ArrayList();
                                }
                                MallOrder order = new MallOrder();
                                order.setGoodsList(sellerGoodsList);
                                order.setUid(BTEngine.singleton().getUserMgr().getUID());
                                order.setNum(sellerGoodsList.size());
                                orderList.add(order);
                                goodsCount += sellerGoodsList.size();
                            }
                        }
                    }
                    if (orderList == null || orderList.isEmpty()) {
                        CommonUI.showTipInfo(this.activity, R.string.str_mall_no_order_to_confirm);
                    } else {
                        MallOrderList orderListInfo = new MallOrderList();
                        // The order list reaches the confirm screen through the mall manager's
                        // temporary slot, not through the Intent.
                        orderListInfo.setList(new ArrayList<MallOrder>(orderList));
                        Intent intent = new Intent(this.activity, MallOrderConfirmActivity.class);
                        BTEngine.singleton().getMallMgr().setTempMallOrderList(orderListInfo);
                        // Request code 101 marks the result coming back from the confirm screen.
                        this.activity.startActivityForResult(intent, 101);
                    }
                }
            }
            MallGoodsCardActivity.setSelectAll(this.activity, false);
        }
    }
}
