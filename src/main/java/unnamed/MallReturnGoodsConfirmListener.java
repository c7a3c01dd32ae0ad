/*
 * Handles the title-bar confirm on the return-goods screen by building a MallReject and sending it
 * through the mall manager. The remark field becomes the reason title and the reason field its
 * description, serialized together as JSON into the user message. The goods to return come from
 * the activity's JSON list of gid and num entries. Each entry is matched against the cached
 * order's goods, and null or unmatched entries are dropped. If either text is empty, a tip is
 * shown instead and nothing is sent.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.bravero.webser.mall.api.MallGoods;
import com.bravero.webser.mall.api.MallOrder;
import com.bravero.webser.mall.api.MallReject;
import com.bravero.webser.mall.api.MallRejectGoods;
import com.bravero.webser.mall.api.MallRejectReason;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.TitleBar;
import com.dw.btime.shopping.TitleBar.OnConfirmListener;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.mall.MallRejectGoodListActivity;
import com.dw.btime.shopping.mall.MallRejectGoodListActivity.RejectInfo;
import com.dw.btime.shopping.mall.MallReturnGoodsActivity;
import com.dw.btime.shopping.util.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MallReturnGoodsConfirmListener implements TitleBar.OnConfirmListener {
    final MallReturnGoodsActivity activity;

    public MallReturnGoodsConfirmListener(MallReturnGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(View view) {
        String title = "";
        String desc = "";
        // A null text leaves the value as an empty string, which the check below treats as
        // missing.
        if (MallReturnGoodsActivity.getRemarkEdit(activity).getText() != null) {
            title = MallReturnGoodsActivity.getRemarkEdit(activity).getText().toString();
        }
        if (MallReturnGoodsActivity.getReasonEdit(activity).getText() != null) {
            desc = MallReturnGoodsActivity.getReasonEdit(activity).getText().toString();
        }
        // Both texts are required. When both are empty, only the empty-reason tip appears because
        // the title is checked first.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(desc)) {
            MallRejectReason reason = new MallRejectReason();
            reason.setTitle(title);
            reason.setDesc(desc);
            String userMessage = GsonUtil.createGson().toJson(reason);

            List<MallRejectGoods> rejectGoods = new ArrayList<MallRejectGoods>();
            // The order comes from the mall manager's cache; with no cached order the goods list
            // stays empty and the request is sent without goods.
            MallOrder order = BTEngine.singleton().getMallMgr().getMallOrder(MallReturnGoodsActivity.getOrderId(activity));
            if (order != null) {
                // The TypeToken subclass keeps the generic List<RejectInfo> type so Gson can build
                // the right element type.
                Type type = new RejectInfoListTypeToken(this).getType();
                List<MallRejectGoodListActivity.RejectInfo> items = null;
                try {
                    // Malformed JSON leaves items null, so no goods are added.
                    items = GsonUtil.createGson().fromJson(MallReturnGoodsActivity.getItemId(activity), type);
                } catch (Exception e) {}
                if (items != null) {
                    List<MallGoods> orderGoods = order.getGoodsList();
                    for (int i = 0; i < items.size(); i++) {
                        MallRejectGoodListActivity.RejectInfo info = items.get(i);
                        if (info != null) {
                            // Each entry is looked up by gid in the order's goods. For example, an
                            // entry with gid 5 and num 2 adds the order's goods 5 with a count of
                            // 2, while a gid not in the order is skipped.
                            MallGoods curGood = MallReturnGoodsActivity.findGoodsByIdFrom(activity, orderGoods, info.gid);
                            if (curGood != null) {
                                MallRejectGoods rGood = new MallRejectGoods();
                                rGood.setItem(curGood);
                                rGood.setNum(info.num);
                                rejectGoods.add(rGood);
                            }
                        }
                    }
                }
            }
            MallReject reject = new MallReject();
            // The order id is set only when positive; zero or a negative id leaves oid unset.
            if (MallReturnGoodsActivity.getOrderId(activity) > 0) {
                reject.setOid(MallReturnGoodsActivity.getOrderId(activity));
            }

            if (!TextUtils.isEmpty(userMessage)) {
                reject.setUserMessage(userMessage);
            }

            // An empty goods list leaves the request's list unset instead of setting an empty one.
            if (rejectGoods != null && rejectGoods.size() > 0) {
                reject.setList(rejectGoods);
            }

            BTEngine.singleton().getMallMgr().requestOrderRejectAdd(reject);
            MallReturnGoodsActivity.showProgressDialogFrom(activity);
        } else if (TextUtils.isEmpty(title)){
            CommonUI.showTipInfo(activity, R.string.str_mall_reject_empty_reason);
        } else if (TextUtils.isEmpty(desc)){
            CommonUI.showTipInfo(activity, R.string.str_mall_reject_empty_desc);
        }
    }
}
