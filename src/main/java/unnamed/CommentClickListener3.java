/*
 * Click handler for a text comment row that forwards the tap, with the owning item's act id and
 * the comment's cid, to that item's comment-click listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class CommentClickListener3 implements View.OnClickListener {
    final ActiListItemView.ActiCommentView commentView;

    public CommentClickListener3(ActiListItemView.ActiCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        // The call has the same shape as in AudioCommentClickListener. The false in the last
        // argument separates a single-comment tap from the true sent by CommentMoreClickListener.
        if (ActiListItemView.getCommentClickListener(ActiListItemView.ActiCommentView.getOwner(commentView)) != null) {
            ActiListItemView.getCommentClickListener(ActiListItemView.ActiCommentView.getOwner(commentView))
                    .onCommentClick(ActiListItemView.getActIdOf(ActiListItemView.ActiCommentView.getOwner(commentView))
                            , ActiListItemView.ActiCommentView.getCidOf(commentView), false);
        }
    }
}
