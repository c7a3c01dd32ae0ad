/*
 * Handles a recommendation-list reply for RelativeRecListActivity. It first resets the activity's
 * load state, then either passes the list and a has-more flag to setRecommendList, or resets the
 * baby's unread relative counts and hands the list to replaceRecommendList.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.baby.api.RelativeRecommendListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.RelativeRecListActivity;
import com.dw.btime.shopping.engine.BTEngine;
import com.dw.btime.shopping.engine.BTMessageLooper.OnMessageListener;
import com.dw.btime.shopping.engine.MsgMgr;

import java.util.List;

public class RelativeRecListLoadListener implements OnMessageListener {

    RelativeRecListActivity activity;

    public RelativeRecListLoadListener(final RelativeRecListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMessage(Message msg) {
        List recommendList = null;
        boolean hasMore = false;
        boolean endSucc = false;
        Bundle data = msg.getData();
        // A missing requestId reads as 0 and can never match, because a last request id of 0 is
        // excluded below.
        int uid = data.getInt("requestId", 0);
        RelativeRecListActivity.setLoadState(this.activity, 0, false, false);
        if (RelativeRecListActivity.isMessageOK(msg)) {
            RelativeRecommendListRes recommendListRes = (RelativeRecommendListRes) msg.obj;
            if(recommendListRes != null) {
                recommendList = recommendListRes.getList();
                if (RelativeRecListActivity.getLastRequestId(this.activity) != 0 && RelativeRecListActivity.getLastRequestId(this.activity) == uid) {
                    int requestCount = data.getInt("count", 0);
                    endSucc = true;
                    // hasMore is set when the returned list holds at least the requested count:
                    // with count 20, 20 items sets it, while 19 items or a null list leave it
                    // false.
                    if(recommendList != null && recommendList.size() >= requestCount) {
                        hasMore = true;
                    }
                }
             }

        } else {
            endSucc = false;
            CommonUI.showError(this.activity, msg.arg1);
        }

        if (endSucc) {
            RelativeRecListActivity.setRecommendList(this.activity, recommendList, hasMore);
        } else {
            // Reached on failure, on a null response, or when the reply does not match a non-zero
            // last request id; recommendList is null in the first two cases.
            MsgMgr msgMgr = BTEngine.singleton().getMsgMgr();
            BTEngine.singleton().getConfig().resetUnreadRelativeCount(RelativeRecListActivity.getBabyId(this.activity));
            msgMgr.resetUnreadCount("relativeRecom", RelativeRecListActivity.getBabyId(this.activity));
            RelativeRecListActivity.replaceRecommendList(this.activity, recommendList);
        }
    }

}
