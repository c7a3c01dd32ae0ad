/*
 * Click handler for a post item's video play control. Unlike the photo handler it does not check
 * the post type and goes straight to onPlayVideo with the topic and post ids. It skips the call
 * when no post-content listener is set.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventPostListItemView;

public class PostVideoPlayClickListener implements OnClickListener {
    final EventPostListItemView itemView;

    public PostVideoPlayClickListener(EventPostListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if(EventPostListItemView.getPostContentListener(itemView) != null) {
            EventPostListItemView.getPostContentListener(itemView).onPlayVideo(EventPostListItemView.getTopicId(itemView), EventPostListItemView.getPostId(this.itemView));
        }

    }
}
