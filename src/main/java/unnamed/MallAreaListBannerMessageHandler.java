/*
 * Handles a sale-items list response for the area list screen when a banner may head the list. It
 * clears the loading state, then sorts the reply into a "load more" page or a full refresh by
 * matching requestId against the activity's stored ids. It also keeps the list header consistent
 * with whether a banner exists. Failures show the empty view when there are no items, or else an
 * error.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.bravero.webser.mall.api.sale.SaleItemsListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.MallAreaListActivity;

import java.util.List;

public class MallAreaListBannerMessageHandler implements BTMessageLooper.OnMessageListener {
    final MallAreaListActivity activity;

    public MallAreaListBannerMessageHandler(MallAreaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        Bundle bundle = msg.getData();
        // A missing requestId reads as 0, which can never match below because both stored ids must
        // be nonzero to match.
        int requestId = bundle.getInt("requestId", 0);
        // The loading state is reset before the result is checked, so it clears on failure too.
        activity.setState(0, false, false);
        if (MallAreaListActivity.isMessageOK(msg)) {
            List recommends = null;
            SaleItemsListRes result = (SaleItemsListRes) msg.obj;
            if (result != null)
                recommends = result.getRecommends();
            boolean isMoreRequest = false;
            boolean isMore = false;
            // The reply is a "load more" page only when it answers the pending more-request. There
            // may be further pages when at least as many recommends came back as were requested
            // under "count". For example, 20 requested and 20 returned sets isMore; 12 returned
            // doesn't.
            if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == requestId) {
                isMoreRequest = true;
                int requestNum = bundle.getInt("count", 0);
                if (recommends != null && recommends.size() >= requestNum)
                    isMore = true;
            }

            // The banner head is refreshed only for the main request, not for paging replies.
            if(activity.mRequestId != 0 && activity.mRequestId == requestId){
                activity.updateBannerHead();
            }

            // without a banner, a padded blank image takes its place as the list header
            if(!activity.checkBannerExsit()){
                // Adds the blank image only when the list has no header yet, so repeated replies
                // don't stack spacers.
                if(activity.mListView != null && activity.mListView.getHeaderViewsCount() == 0) {
                    MallAreaListActivity.setBannerImage(activity,new ImageView(activity));
                    MallAreaListActivity.getBannerImage(activity).setPadding(0,MallAreaListActivity.getBannerHeight(activity),0,0);
                    activity.mListView.addHeaderView(MallAreaListActivity.getBannerImage(activity),null,false);
                }
            } else {
                // Once a banner exists, the blank spacer image is removed if it was added.
                if(activity.mListView != null  && MallAreaListActivity.getBannerImage(activity) != null && activity.mListView.getHeaderViewsCount() > 0){
                    activity.mListView.removeHeaderView(MallAreaListActivity.getBannerImage(activity));
                }
            }

            // Paging replies append through onMoreRecomm; anything else, including a main-request
            // reply, rebuilds the whole list.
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
