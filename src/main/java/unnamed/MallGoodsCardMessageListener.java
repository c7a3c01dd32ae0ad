/*
 * Handles the reply to the goods card's prepare-order request. Replies whose requestId does not
 * match the stored lastNum are ignored, apart from hiding the wait dialog. A matching success with
 * a single payable group goes straight to order confirmation. Any other non-empty group list opens
 * the order prepare screen. A failure shows its error unless the activity is paused.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.MallOrderGroup;
import com.bravero.webser.mall.api.MallOrderGroupRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.mall.MallGoodsCardActivity;

import java.util.List;

public class MallGoodsCardMessageListener implements BTMessageLooper.OnMessageListener {
    final MallGoodsCardActivity activity;

    public MallGoodsCardMessageListener(MallGoodsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        this.activity.hideWaitDialog();
        // A missing requestId reads as 0, which never matches, because a lastNum of 0 means
        // nothing is pending.
        int reqId = msg.getData().getInt("requestId", 0);
        if (MallGoodsCardActivity.getLastNum(this.activity) != 0 && MallGoodsCardActivity.getLastNum(this.activity) == reqId) {
            // Clearing lastNum first lets the checkout button send a new request whatever the
            // outcome.
            MallGoodsCardActivity.setLastNum(this.activity, 0);
            MallOrderGroupRes groupRes;
            List<MallOrderGroup> groupList;
            if (MallGoodsCardActivity.isMessageOK(msg)) {
                groupRes = (MallOrderGroupRes) msg.obj;
                if (groupRes != null) {
                    groupList = groupRes.getGroups();
                    if (groupList != null && !groupList.isEmpty()) {
                        // E.g. a single group that isGroupPayable accepts skips the prepare
                        // screen; two groups, or one unpayable group, open it.
                        if (groupList.size() == 1 && MallGoodsCardActivity.isGroupPayable(this.activity,((MallOrderGroup) groupList.get(0)))) {
                            MallGoodsCardActivity.confirmOrders(this.activity,((MallOrderGroup) groupList.get(0)));
                            return;
                        } else {
                            MallGoodsCardActivity.openOrderPrepare(this.activity, this.activity.getMsgInfo(msg));
                            return;
                        }
                    }
                    return;
                }
                return;
            } else if (!this.activity.mPause) {
                CommonUI.showError(this.activity, msg.arg1);
                return;
            } else {
                return;
            }
        }
    }
}
