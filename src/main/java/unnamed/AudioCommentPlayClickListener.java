/*
 * Click handler that asks the owning item's audio-play listener to play one audio comment,
 * identified by its cid together with its local path and remote url.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class AudioCommentPlayClickListener implements View.OnClickListener {
    final ActiListItemView.ActiAudioCommentView commentView;

    public AudioCommentPlayClickListener(ActiListItemView.ActiAudioCommentView commentView) {
        this.commentView = commentView;
    }

    @Override
    public void onClick(View v) {
        // The path and url are both read from the comment view and handed on unchanged. If no
        // listener is registered on the owner, the click does nothing.
        if (ActiListItemView.getAudioPlayListener(ActiListItemView.ActiAudioCommentView.getOwner(commentView)) != null) {
            ActiListItemView.getAudioPlayListener(ActiListItemView.ActiAudioCommentView.getOwner(commentView))
                    .onAudioPlay(ActiListItemView.ActiAudioCommentView.getCidOf(commentView)
                    , ActiListItemView.ActiAudioCommentView.getAudioPathOf(commentView)
                    , ActiListItemView.ActiAudioCommentView.getAudioUrlOf(commentView));
        }
    }
}
