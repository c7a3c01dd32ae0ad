/*
 * Applies a comment removal result to the activity's item list. After the wait dialog is hidden,
 * success removes the first comment item whose cId equals the "commentid" extra and refreshes the
 * adapter, or defers the refresh while paused. Failure shows an error only when not paused. The
 * comment count and the empty view are left unchanged here.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;

public class CommentRemoveResultHandler implements BTMessageLooper.OnMessageListener {

    final TreasuryArtCommentActivity activity;

    public CommentRemoveResultHandler(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {

        activity.hideWaitDialog();
        boolean ok = TreasuryArtCommentActivity.isMessageOK(msg);

        if(ok){
            Bundle extra = msg.getData();
            // Defaults to 0 when the key is absent.
            long commentId = extra.getLong("commentid", 0);

            if (activity.mItems != null) {
                for(int i = 0; i < activity.mItems.size(); i++){
                    // Rows whose type is not 0 are skipped before the cast, so the cast is never
                    // applied to them.
                    if(activity.mItems.get(i).type == 0){
                        TreasuryCommentItem item = (TreasuryCommentItem)activity.mItems.get(i);
                        if (item.cId == commentId) {
                            activity.mItems.remove(i);

                            if (activity.mPause) {
                                activity.mDataChanged = true;
                            }else {
                                if(activity.mAdapter != null) {
                                    activity.mAdapter.notifyDataSetChanged();
                                }
                            }
                            // Stop at the first match; continuing after remove(i) would skip the
                            // next element.
                            break;
                        }
                    }
                }
            }
        }else{
            if(!activity.mPause){
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
