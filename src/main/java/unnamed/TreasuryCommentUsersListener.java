/*
 * Passes the user list from a successful comment-list reply to TreasuryMgr.addCommentUsers. All of
 * its work happens in afterResponse, because onResponse is empty.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibCommentListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class TreasuryCommentUsersListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    public TreasuryCommentUsersListener(TreasuryMgr treasuryMgr) {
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
        // This sits outside the success check, so a count of 20 reaches the bundle even when the
        // request failed or the reply was null.
        data.putInt("count", 20);
    }
}
