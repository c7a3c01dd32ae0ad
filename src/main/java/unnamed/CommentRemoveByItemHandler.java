/*
 * Handles removal of a comment by item id. On success the comment whose id arrives under "item_id"
 * is removed from the shared item list and the comment count drops by one. The activity then
 * refreshes its adapter, or sets mDataChanged while paused. If the list ends up empty the empty
 * view is shown, and failures show an error only when not paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;

public class CommentRemoveByItemHandler implements BTMessageLooper.OnMessageListener {

    final TreasuryArtCommentActivity activity;

    public CommentRemoveByItemHandler(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        activity.hideWaitDialog();

        boolean ok = TreasuryArtCommentActivity.isMessageOK(msg);
        if(ok){
            Bundle extra = msg.getData();
            long commentId = extra.getLong("item_id", 0);

            if (activity.mItems != null) {
                for(int i = 0; i < activity.mItems.size(); i++){
                    if(activity.mItems.get(i).type == 0){
                        TreasuryCommentItem item = (TreasuryCommentItem)activity.mItems.get(i);
                        if (item.cId == commentId) {
                            activity.mItems.remove(i);
                            // The count drops only when a matching row was found and removed; for
                            // example, 5 becomes 4.
                            TreasuryArtCommentActivity.setCommentNum(activity, TreasuryArtCommentActivity.getCommentNum(activity) - 1);
                            if (activity.mPause) {
                                activity.mDataChanged = true;
                            }else{
                                if(activity.mAdapter != null){
                                    activity.mAdapter.notifyDataSetChanged();
                                }
                            }
                            // Breaking right after remove(i) avoids skipping the item that shifted
                            // into index i.
                            break;
                        }
                    }
                }

                // Checked after the loop whether or not anything matched, so an already empty list
                // also shows the empty view.
                if (activity.mItems.size() == 0) {
                    activity.setEmptyVisible(true, false);
                }
            }
        }else{
            if(!activity.mPause){
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
