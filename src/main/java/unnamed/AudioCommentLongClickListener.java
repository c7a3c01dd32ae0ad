/*
 * Long-click handler for an audio comment row that hands the owning item's act id and the
 * comment's cid to onLongCommentClick of the owner's comment-click listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class AudioCommentLongClickListener implements View.OnLongClickListener {
    final ActiListItemView.ActiAudioCommentView commentView;

    public AudioCommentLongClickListener(ActiListItemView.ActiAudioCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public boolean onLongClick(View v) {
        // The owner's listener is looked up on every press rather than cached, so a listener set
        // or cleared after construction is honoured. With none set, the press is still consumed.
        if (ActiListItemView.getCommentClickListener(ActiListItemView.ActiAudioCommentView.getOwner(commentView)) != null) {
            ActiListItemView.getCommentClickListener(ActiListItemView.ActiAudioCommentView.getOwner(commentView))
                    .onLongCommentClick(ActiListItemView.getActIdOf(ActiListItemView.ActiAudioCommentView.getOwner(commentView))
                            , ActiListItemView.ActiAudioCommentView.getCidOf(commentView));
        }
        // Returning true consumes the long click, so the click listener does not act on it too.
        return true;
    }
}
