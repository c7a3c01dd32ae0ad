/*
 * Click handler for a post item's audio control. It forwards the item's post id, local audio path
 * and audio URL to the item view's audio-play listener, and does nothing when no listener is set.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventPostListItemView;

public class PostAudioPlayClickListener implements OnClickListener {
    final EventPostListItemView itemView;

    public PostAudioPlayClickListener(EventPostListItemView view) {
        this.itemView = view;
    }

    @Override
    public void onClick(View view) {
        if(EventPostListItemView.getAudioPlayListener(itemView) != null) {
            EventPostListItemView.getAudioPlayListener(itemView).onAudioPlay(EventPostListItemView.getPostId(itemView), EventPostListItemView.getAudioPath(itemView), EventPostListItemView.getAudioUrl(itemView));
        }

    }
}
