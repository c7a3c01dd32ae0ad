/*
 * Hides the keyboard, then sends message 0 to the activity's handler 250 ms later instead of
 * acting at once.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryAddCommentActivity;

public class CommentSendDelayListener implements View.OnClickListener {
    final TreasuryAddCommentActivity activity;

    public CommentSendDelayListener(TreasuryAddCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TreasuryAddCommentActivity.hideKeyBoard(activity, TreasuryAddCommentActivity.contentEditTextOf(activity));
        // With no handler, only the keyboard is hidden and message 0 is never sent.
        if (TreasuryAddCommentActivity.handlerOf(activity) != null) {
            Message msg = TreasuryAddCommentActivity.handlerOf(activity).obtainMessage(0);
            TreasuryAddCommentActivity.handlerOf(activity).sendMessageDelayed(msg, 250);
        }
    }
}
