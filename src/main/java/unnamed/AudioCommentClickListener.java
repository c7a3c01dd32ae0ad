/*
 * Click handler for an audio comment row that forwards the tap to the comment-click listener of
 * the owning list item, passing the item's act id and the comment's cid.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class AudioCommentClickListener implements View.OnClickListener {
    final ActiListItemView.ActiAudioCommentView commentView;

    public AudioCommentClickListener(ActiListItemView.ActiAudioCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        // When the owner has no comment-click listener, the tap is ignored. The final false marks
        // a tap on a single comment; CommentMoreClickListener passes true instead.
        if (ActiListItemView.getCommentClickListener(ActiListItemView.ActiAudioCommentView.getOwner(commentView)) != null) {
            ActiListItemView.getCommentClickListener(ActiListItemView.ActiAudioCommentView.getOwner(commentView))
                    .onCommentClick(ActiListItemView.getActIdOf(ActiListItemView.ActiAudioCommentView.getOwner(commentView))
                            , ActiListItemView.ActiAudioCommentView.getCidOf(commentView), false);
        }
    }
}
