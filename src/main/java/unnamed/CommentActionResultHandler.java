/*
 * Reports the result of a comment action to the user. The wait dialog is dismissed first, then a
 * delete-succeeded or delete-failed tip is shown depending on whether the message is OK.
 */
package unnamed;

import android.os.Message;

import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

public class CommentActionResultHandler implements BTMessageLooper.OnMessageListener {

    final TreasuryArtCommentActivity activity;

    public CommentActionResultHandler(TreasuryArtCommentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {
        // Dismissed before the check so the dialog closes whether the action succeeded or failed.
        activity.hideWaitDialog();

        boolean ok = TreasuryArtCommentActivity.isMessageOK(msg);

        if(ok){
            CommonUI.showTipInfo(activity, R.string.str_delete_ok);
        }else{
            CommonUI.showTipInfo(activity, R.string.str_delete_failed);
        }
    }
}
