/*
 * Sets the reply target on the comment activity and opens its operation bar at the reply button's
 * screen position, shifted down by a dimension offset.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.CommentActivity;
import com.dw.btime.shopping.R;

class OperBarClickListener implements View.OnClickListener {
    final CommentInfoView infoView;

    OperBarClickListener(CommentInfoView commentInfoView) {
        infoView = commentInfoView;
    }

    @Override
    public void onClick(View v) {
        // mReplyActId is set before showOperBar, so the reply target is already in place when the
        // bar opens.
        infoView.commentActivity.mReplyActId = CommentActivity.getActId(infoView.commentActivity);
        int[] location = infoView.getReplyLocation();
        int offset = infoView.getResources().getDimensionPixelSize(R.dimen.tl_oper_bar_offset);
        if (location != null) {
            // Example: the button at (100, 400) with an offset of 20 opens the bar at (100, 420).
            infoView.commentActivity.showOperBar(infoView.commentActivity.getCurrentBid(),
                    CommentActivity.getActId(infoView.commentActivity), location[0], location[1] + offset);
        }
    }
}
