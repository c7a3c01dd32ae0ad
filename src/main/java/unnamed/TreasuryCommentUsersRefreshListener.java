/*
 * Adds the users carried by a successful comment-list reply to TreasuryMgr through
 * addCommentUsers. Only afterResponse acts; onResponse has an empty body.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibCommentListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class TreasuryCommentUsersRefreshListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    public TreasuryCommentUsersRefreshListener(TreasuryMgr treasuryMgr) {
        this.treasuryMgr = treasuryMgr;
    }

    @Override
    public void onResponse(int msgId, int code, Object obj) {

    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {
        if(code == 0){
            LibCommentListRes res = (LibCommentListRes) obj;
            if(res != null){
                treasuryMgr.addCommentUsers(res.getUserList());
            }
        }
        // This runs after the success check regardless of its outcome, so the bundle gets a count
        // of 20 even when nothing was added.
        data.putInt("count", 20);
    }
}
