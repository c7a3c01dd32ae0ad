/*
 * On a successful comment-list reply, hands the reply's users to TreasuryMgr.addCommentUsers from
 * afterResponse. onResponse does nothing.
 */
package unnamed;

import android.os.Bundle;

import com.bravero.webser.library.api.LibCommentListRes;
import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class TreasuryCommentUsersPageListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    public TreasuryCommentUsersPageListener(TreasuryMgr treasuryMgr) {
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
        // The count of 20 is written for every reply code, including failures and null replies,
        // because it sits outside the success check.
        data.putInt("count", 20);
    }
}
