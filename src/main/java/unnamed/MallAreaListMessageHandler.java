/*
 * Handles a sale-items list response for the area list screen. It matches the reply's requestId
 * against the activity's more-request and main request ids to append a page or refresh the whole
 * list. Unlike the banner handler, it never adds or removes list header views.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.mall.api.sale.SaleItemsListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallAreaListActivity;

import java.util.List;

public class MallAreaListMessageHandler implements BTMessageLooper.OnMessageListener {
    final MallAreaListActivity activity;

    public MallAreaListMessageHandler(MallAreaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        int requestId = bundle.getInt("requestId", 0);
        // Loading state is reset first, so it clears whether the reply succeeded or failed.
        activity.setState(0, false, false);
        if (MallAreaListActivity.isMessageOK(msg)) {
            List recommends = null;
            SaleItemsListRes result = (SaleItemsListRes) msg.obj;
            if (result != null)
                recommends = result.getRecommends();
            boolean isMoreRequest = false;
            boolean isMore = false;
            // Only a reply to the nonzero pending more-request counts as paging. isMore is set
            // when the returned recommends number at least the requested "count", e.g. 10 of 10
            // requested; a null list never sets it.
            if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == requestId) {
                isMoreRequest = true;
                int requestNum = bundle.getInt("count", 0);
                if (recommends != null && recommends.size() >= requestNum)
                    isMore = true;
            }

            // The banner head updates only for the main request's reply.
            if(activity.mRequestId != 0 && activity.mRequestId == requestId){
                activity.updateBannerHead();
            }

            // A paging reply appends with its isMore hint; all other successful replies rebuild
            // the list.
            if (isMoreRequest) {
                activity.onMoreRecomm(recommends, isMore);
            } else {
                activity.updateList();
            }
        } else if (activity.mItems == null || activity.mItems.size() == 0) {
            activity.setEmptyVisible(true, true);
        } else if (!activity.mPause) {
            CommonUI.showError(activity, msg.arg1);
        }
    }
}
