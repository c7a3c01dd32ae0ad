/*
 * Long-click handler for a text comment row that reports the owning item's act id and the
 * comment's cid through onLongCommentClick.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class CommentLongClickListener2 implements View.OnLongClickListener {
    final ActiListItemView.ActiCommentView commentView;

    public CommentLongClickListener2(ActiListItemView.ActiCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public boolean onLongClick(View v) {
        // The owner and its listener are resolved again on each press. When the owner has no
        // comment-click listener the call is skipped, yet the return below still consumes the
        // event.
        if (ActiListItemView.getCommentClickListener(ActiListItemView.ActiCommentView.getOwner(commentView)) != null) {
            ActiListItemView.getCommentClickListener(ActiListItemView.ActiCommentView.getOwner(commentView))
                    .onLongCommentClick(ActiListItemView.getActIdOf(ActiListItemView.ActiCommentView.getOwner(commentView))
                            , ActiListItemView.ActiCommentView.getCidOf(commentView));
        }
        // Returning true consumes the long click.
        return true;
    }
}
