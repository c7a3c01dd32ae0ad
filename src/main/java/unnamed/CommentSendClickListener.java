/*
 * Send handler that posts the comment with the activity's current content type and item id. It
 * also passes the extra id captured in the constructor, which stays fixed for this listener's
 * lifetime and is never re-read from the activity.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.treasury.TreasuryAddCommentActivity;

public class CommentSendClickListener implements View.OnClickListener {
    final TreasuryAddCommentActivity activity;
    private final long itemId;

    public CommentSendClickListener(TreasuryAddCommentActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        TreasuryAddCommentActivity.performSendComment(activity, TreasuryAddCommentActivity.contentTypeOf(activity), TreasuryAddCommentActivity.itemIdOf(activity), this.itemId);
    }
}
