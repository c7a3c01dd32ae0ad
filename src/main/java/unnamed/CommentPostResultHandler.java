/*
 * Finishes a comment submission. The submitting flag and the wait dialog are cleared on every
 * result so another send is possible. On success the new comment is handed to the activity, the
 * input is emptied, the comment count rises by one, the reply target is cleared and the keyboard
 * is hidden.
 */
package unnamed;

import android.os.Message;

import com.bravero.webser.library.api.LibCommentRes;
import com.dw.btime.shopping.CommonUI;
import com.dw.btime.shopping.R;
import com.dw.btime.shopping.engine.BTMessageLooper;
import com.dw.btime.shopping.treasury.TreasuryArtCommentActivity;

public class CommentPostResultHandler implements BTMessageLooper.OnMessageListener {

    final TreasuryArtCommentActivity activity;

    public CommentPostResultHandler(TreasuryArtCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(Message msg) {

        TreasuryArtCommentActivity.setSubmitting(activity, false);
        activity.hideWaitDialog();

        if(TreasuryArtCommentActivity.isMessageOK(msg)){
            LibCommentRes res = (LibCommentRes) msg.obj;
            // A null result still clears the input and raises the count; only onNewComment is
            // skipped.
            if(res != null){
                activity.onNewComment(res.getComment());
            }

            if(TreasuryArtCommentActivity.getEditText(activity) != null) {
                TreasuryArtCommentActivity.getEditText(activity).setText("");
                TreasuryArtCommentActivity.getEditText(activity).setSelection(0);
            }
            // The count is read and rewritten here; for example, 7 becomes 8 after one successful
            // post.
            TreasuryArtCommentActivity.setCommentNum(activity, TreasuryArtCommentActivity.getCommentNum(activity) + 1);
            TreasuryArtCommentActivity.clearReplyTo(activity);
            CommonUI.showTipInfo(activity, R.string.str_comment_successful, 2000);
            TreasuryArtCommentActivity.hideKeyboard(activity, TreasuryArtCommentActivity.getEditText(activity));
        }else{
            // While the activity is paused a failure is dropped without any message.
            if(!activity.mPause){
                CommonUI.showError(activity, msg.arg1);
            }
        }
    }
}
