/*
 * Turns a comment list message into an activity update. setState clears the loading flags before
 * anything else, and a failed message shows an error keyed by arg1. The result is then routed by
 * request id: a match with the pending mMoreRequestId appends through onMoreComment, and anything
 * else replaces the list through updateList.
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

public class CommentListResponseHandler implements BTMessageLooper.OnMessageListener{

    final TreasuryArtCommentActivity activity;

    public CommentListResponseHandler(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {

        Bundle extra = msg.getData();
        // A missing requestId reads as 0, which never counts as a match because a zero
        // mMoreRequestId is excluded.
        int reqId = extra.getInt("requestId", 0);

        activity.setState(0, false, false);
        boolean more = false;
        boolean loaded = false;
        List<LibComment> list = null;

        if(TreasuryArtCommentActivity.isMessageOK(msg)){
            LibCommentListRes res = (LibCommentListRes) msg.obj;
            if (res != null) {
                list = res.getList();
                if (activity.mMoreRequestId != 0 && activity.mMoreRequestId == reqId) {
                    loaded = true;
                    int count = extra.getInt("count", 0);
                    if (list != null) {
                        // A page at least as long as the count asked for means more may follow; a
                        // null list leaves more false.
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
