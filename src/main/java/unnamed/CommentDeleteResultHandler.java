/*
 * Applies a delete result. The wait dialog is hidden, and on success the comment whose id arrives
 * under "commentid" is dropped from the activity's shared item list before a success tip is shown;
 * failure shows a failure tip. The adapter is refreshed at once, or mDataChanged is set while the
 * activity is paused.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;
import com.dw.btime.shopping.treasury.view.TreasuryCommentItem;

public class CommentDeleteResultHandler implements BTMessageLooper.OnMessageListener {

    final TreasuryArtCommentActivity activity;

    public CommentDeleteResultHandler(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {

        activity.hideWaitDialog();
        boolean ok = TreasuryArtCommentActivity.isMessageOK(msg);

        if(ok){
            Bundle extra = msg.getData();
            // A missing key yields 0, which then matches only a comment item whose cId is 0.
            long commentId = extra.getLong("commentid", 0);

            if (activity.mItems != null){

                for (int i = 0; i < activity.mItems.size(); i++){

                    // Only type 0 entries are cast to TreasuryCommentItem; other item types are
                    // skipped.
                    if(activity.mItems.get(i).type == 0){
                        TreasuryCommentItem item = (TreasuryCommentItem)activity.mItems.get(i);
                        if (item.cId == commentId) {
                            activity.mItems.remove(i);

                            // While paused the adapter is not notified; mDataChanged records that
                            // a refresh is still owed.
                            if (activity.mPause) {
                                activity.mDataChanged = true;
                            }else {
                                if(activity.mAdapter != null) {
                                    activity.mAdapter.notifyDataSetChanged();
                                }
                            }
                            // Stops after the first match, because continuing the index loop after
                            // remove(i) would skip the element that shifted into slot i.
                            break;
                        }
                    }
                }
            }
            CommonUI.showTipInfo(activity, R.string.str_delete_ok);
        }else{
            CommonUI.showTipInfo(activity, R.string.str_delete_failed);
        }
    }
}
