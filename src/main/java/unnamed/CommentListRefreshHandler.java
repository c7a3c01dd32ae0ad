/*
 * Applies a refreshed comment list to the activity. The loading state is reset first. The list
 * then goes to onMoreComment when the response's requestId matches the pending nonzero
 * mMoreRequestId, or to updateList in every other case. A failed request shows an error, and the
 * list passed on is then null.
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

public class CommentListRefreshHandler implements BTMessageLooper.OnMessageListener{

    final TreasuryArtCommentActivity activity;

    public CommentListRefreshHandler(TreasuryArtCommentActivity activity){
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
                // A zero mMoreRequestId means no page request is pending, so even a response with
                // requestId 0 is treated as a full list.
                if(activity.mMoreRequestId != 0 && activity.mMoreRequestId == reqId){
                    loaded = true;
                    int count = extra.getInt("count", 0);
                    if(list != null){
                        // With a requested count of 10, a page of 10 comments keeps paging enabled
                        // and a page of 7 ends it.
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
