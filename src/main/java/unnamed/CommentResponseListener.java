/*
 * Puts the comment id it was created with into the result bundle under "commentid", so whoever
 * reads the bundle can tell which comment the response belongs to. No response data is read.
 */
package unnamed;

import android.os.Bundle;

import com.dw.btime.shopping.engine.CloudCommand;
import com.dw.btime.shopping.engine.TreasuryMgr;

public class CommentResponseListener implements CloudCommand.OnResponseListener {
    final TreasuryMgr treasuryMgr;
    private final long commentId;

    public CommentResponseListener(TreasuryMgr treasuryMgr, long commentId) {
        this.treasuryMgr = treasuryMgr;
        this.commentId = commentId;
    }

    @Override
    public void onResponse(int bytCode, int statusCode, Object resp) {

    }

    @Override
    public void afterResponse(int bytCode, int statusCode, Object resp, Bundle data) {
        // Runs on every status code, success or failure.
        data.putLong("commentid", commentId);
    }

}
