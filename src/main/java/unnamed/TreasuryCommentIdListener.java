/*
 * Leaves onResponse empty and, in afterResponse, puts the comment id given at construction into
 * the result bundle under commentid for every reply code, success or failure. No TreasuryMgr state
 * is changed.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class TreasuryCommentIdListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final long commentId;
    public TreasuryCommentIdListener(TreasuryMgr treasuryMgr, long commentId) {
        this.treasuryMgr = treasuryMgr;
        this.commentId = commentId;
    }

    @Override
    public void onResponse(int msgId, int code, Object obj) {

    }

    @Override
    public void afterResponse(int msgId, int code, Object obj, Bundle data) {
        data.putLong("commentid", commentId);
    }
}
