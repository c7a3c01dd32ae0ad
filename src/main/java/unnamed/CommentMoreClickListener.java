/*
 * Click handler for the more-comments row that forwards the owning item's act id to that item's
 * comment-click listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class CommentMoreClickListener implements View.OnClickListener {
    final ActiListItemView.ActiCommentMoreView moreView;

    public CommentMoreClickListener(ActiListItemView.ActiCommentMoreView moreView) {
        this.moreView = moreView;
    }

    @Override
    public void onClick(View v) {
        // No single comment is targeted, so the cid is 0L. The trailing true is the only place
        // among these listeners where that flag is set.
        if (ActiListItemView.getCommentClickListener(ActiListItemView.ActiCommentMoreView.getOwner(moreView)) != null) {
            ActiListItemView.getCommentClickListener(ActiListItemView.ActiCommentMoreView.getOwner(moreView))
                    .onCommentClick(ActiListItemView.getActIdOf(ActiListItemView.ActiCommentMoreView.getOwner(moreView)), 0L, true);
        }
    }
}
