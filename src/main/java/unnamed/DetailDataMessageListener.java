/*
 * Handles the reply to an item detail request for the detail list view. It ignores replies that
 * are not the latest pending request, then merges the item's comments and users into the list's
 * collections and binds the item. Finally it hides the loading view, first scrolling to the top
 * when recommended items are shown.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.mall.api.MallComment;
import com.bravero.webser.mall.api.MallItemComment;
import com.bravero.webser.mall.api.MallItemDataRes;
import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.mall.view.MallDetailListView;

import java.util.ArrayList;
import java.util.List;

/** 获取商品详情信息响应类
 */
public class DetailDataMessageListener implements BTMessageLooper.OnMessageListener {

    public DetailDataMessageListener(MallDetailListView mallDetailListView) {
        list = mallDetailListView;
    }

    final MallDetailListView list;

    @Override
    public void onMessage(Message msg) {
        int requestId = msg.getData().getInt("requestId", 0);
        // Zero means no request is pending; a reply whose id differs, for example 5 while 7 is
        // pending, is stale and dropped.
        if (list.mLastGetDetailRequestId == 0
                || requestId != list.mLastGetDetailRequestId) {
            return;
        }
        // The id is cleared before handling, so a second reply with the same id is also ignored.
        list.mLastGetDetailRequestId = 0;
        if (MallDetailListView.isMessageOk(list, msg)) {
            MallItemDataRes res = (MallItemDataRes) msg.obj;
            if (res == null || res.getItem() == null) {
                MallDetailListView.showEmptyView(list);
            } else {
                List<MallComment> comments = null;
                List<UserData> userDatas = null;
                MallItemComment itemComment = res.getItem().getComment();
                if (itemComment != null) {
                    comments = itemComment.getComments();
                    userDatas = itemComment.getUserList();
                    if (itemComment.getCommentCount() != null) {
                        MallDetailListView.setCommentCount(list, itemComment.getCommentCount().intValue());
                    }
                }
                // The lists are created only when absent and then appended to, so comments from
                // earlier replies are kept and the new ones are added after them.
                if (MallDetailListView.getComments(list) == null) {
                    MallDetailListView.setComments(list, new ArrayList<MallComment>());
                }
                if (MallDetailListView.getUsers(list) == null) {
                    MallDetailListView.setUsers(list, new ArrayList<UserData>());
                }
                if (comments != null) {
                    MallDetailListView.getComments(list).addAll(comments);
                }
                if (userDatas != null) {
                    MallDetailListView.getUsers(list).addAll(userDatas);
                }

                MallDetailListView.bindItemData(list, res.getItem());
            }
        }else {
            MallDetailListView.showEmptyView(list);
        }
        // With recommended items present, the scroll to the top and the hiding of the loading view
        // wait 300 ms on the handler; with no handler or no items, loading is hidden at once.
        if (MallDetailListView.getFourRecommItems(list) != null && !MallDetailListView.getFourRecommItems(list).isEmpty()) {
            if (MallDetailListView.getMessageHandler(list) != null) {
                MallDetailListView.getMessageHandler(list).postDelayed(new DetailScrollRunnable(this), 300);
            }else {
                MallDetailListView.hideLoadingView(list);
            }
        }else {
            MallDetailListView.hideLoadingView(list);
        }
    }
}
