/*
 * Click handler for the say row that passes the owning item's act id to that item's comment-click
 * listener.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class CommentSayClickListener implements View.OnClickListener {
    final ActiListItemView.ActiCommentSayView sayView;

    public CommentSayClickListener(ActiListItemView.ActiCommentSayView sayView) {
        this.sayView = sayView;
    }

    @Override
    public void onClick(View v) {
        // The cid is 0L because no existing comment is involved, and the flag is false. So this
        // call differs from CommentMoreClickListener's only in that flag.
        if (ActiListItemView.getCommentClickListener(ActiListItemView.ActiCommentSayView.getOwner(sayView)) != null) {
            ActiListItemView.getCommentClickListener(ActiListItemView.ActiCommentSayView.getOwner(sayView))
                    .onCommentClick(ActiListItemView.getActIdOf(ActiListItemView.ActiCommentSayView.getOwner(sayView)), 0L, false);
        }
    }
}
