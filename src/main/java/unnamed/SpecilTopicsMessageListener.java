/*
 * Handles replies for the topic list of the crazy-buy list. On success it updates the title, then
 * either appends a further page of topics or rebuilds the items. On failure it shows the empty
 * view or an error.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.sale.SaleFieldTopic;
import com.bravero.webser.mall.api.sale.SaleFieldTopicListRes;
import com.dw.btime.shopping.BaseActivity;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.view.MallCrazyBuySpecilList;

import java.util.List;

public class SpecilTopicsMessageListener implements BTMessageLooper.OnMessageListener {
    @Override
    public void onMessage(Message msg) {
        boolean isGetMore = false;
        boolean hasMore = false;
        int requestId = msg.getData().getInt("requestId", 0);
        // The list's state is reset before the result is checked, so the reset happens for
        // successful and failed replies alike.
        list.setState(0, false);
        if (BaseActivity.isMessageOK(msg)) {
            List<SaleFieldTopic> topics = null;
            SaleFieldTopicListRes res = (SaleFieldTopicListRes) msg.obj;
            if (res != null) {
                topics = res.getTopics();
                if (list.mOnUIChangedListener != null) {
                    list.mOnUIChangedListener.onSpecTitleChanged(res.getTitle());
                }
            }
            // Only a reply matching a pending more request counts as a further page. A page of 20
            // or more topics means more may follow; 19 means the end.
            if (list.mMoreRequestId != 0 && list.mMoreRequestId == requestId) {
                isGetMore = true;
                if (topics != null && topics.size() >= 20) {
                    hasMore = true;
                }
            }
            if (isGetMore) {
                MallCrazyBuySpecilList.setTopicItems(list, topics, hasMore);
            }else {
                MallCrazyBuySpecilList.rebuildItems(list);
            }
        } else {
            // An empty list shows the empty view; otherwise an error is shown only when the list
            // is not paused and is the current tab.
            if(list.mItems == null || list.mItems.size() == 0){
                list.setEmptyVisible(true, true);
            }
            else if (!list.mPause && list.isCurrentTab()) {
                CommonUI.showError(list.mActivity, msg.arg1);
            }
        }
    }
    public SpecilTopicsMessageListener(MallCrazyBuySpecilList mallTopicList) {
        list = mallTopicList;
    }
    final MallCrazyBuySpecilList list;
}
