/*
 * Handles a comment list response by clearing the activity's loading state, then either appending
 * a page or replacing the list. A response counts as a follow-up page only when its requestId
 * equals a nonzero mMoreRequestId. In every other case, including every failure, updateList
 * receives the list, which is null when the message is not OK or carries no result.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.bravero.webser.library.api.LibComment;
import com.bravero.webser.library.api.LibCommentListRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

import java.util.List;

public class CommentListLoadHandler implements BTMessageLooper.OnMessageListener{

    final TreasuryArtCommentActivity activity;

    public CommentListLoadHandler(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {

        Bundle extra = msg.getData();
        int reqId = extra.getInt("requestId", 0);

        activity.setState(0, false, false);
        boolean more = false;
        boolean loaded = false;
        List<LibComment> list = null;

        if (TreasuryArtCommentActivity.isMessageOK(msg)){
            LibCommentListRes res = (LibCommentListRes) msg.obj;
            if(res != null){
                list = res.getList();
                if(activity.mMoreRequestId != 0 && activity.mMoreRequestId == reqId){
                    loaded = true;
                    int count = extra.getInt("count", 0);
                    if(list != null){
                        // More pages are assumed when the page is full: with count 20, 20 items
                        // gives true and 15 items gives false.
                        more = list.size() >= count;
                    }
                }
            }
        }else{
            CommonUI.showError(activity, msg.arg1);
        }

        if(loaded){
            activity.onMoreComment(list, more, false);
        }else{
            activity.updateList(list, false);
        }
    }
}
