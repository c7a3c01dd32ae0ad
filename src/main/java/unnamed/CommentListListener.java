/*
 * On a successful comment-list reply, passes the reply's user list to TreasuryMgr.addCommentUsers,
 * and puts a fixed value of 20 into outData under "count".
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibCommentListRes;
import com.dw.btime.shopping.engine.CloudCommand.OnResponseListener;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class CommentListListener implements OnResponseListener {
    final TreasuryMgr mgr;

    public CommentListListener(TreasuryMgr treasuryMgr) {
        this.mgr = treasuryMgr;
    }

    @Override
    public void onResponse(int transId, int errorCode, Object responseObj) {
        if (errorCode == 0) {
            LibCommentListRes res = (LibCommentListRes) responseObj;
            if (res != null) {
                this.mgr.addCommentUsers(res.getUserList());
            }
        }
    }

    @Override
    public void afterResponse(int transId, int errorCode, Object responseObj, Bundle outData) {
        // Written regardless of the error code and of how many comments the reply actually holds.
        outData.putInt("count", 20);
    }
}
