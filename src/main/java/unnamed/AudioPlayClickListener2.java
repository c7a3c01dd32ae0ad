/*
 * Click handler for the item's own audio that calls onAudioPlay with the item's act id, audio path
 * and audio url.
 */
package unnamed;

import android.view.View;

import com.dw.btime.shopping.view.ActiListItemView;

public class AudioPlayClickListener2 implements View.OnClickListener{
    final ActiListItemView view;

    public AudioPlayClickListener2(ActiListItemView view) {
        this.view = view;
    }
    @Override
    public void onClick(View v) {
        // Unlike AudioCommentPlayClickListener, the first argument here is the act id, not a
        // comment cid.
        if (ActiListItemView.getAudioPlayListener(view) != null) {
            ActiListItemView.getAudioPlayListener(view).onAudioPlay(
                    ActiListItemView.getActIdOf(view), ActiListItemView.getAudioPath(view),
                    ActiListItemView.getAudioUrl(view));
        }
    }
}
