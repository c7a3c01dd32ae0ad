/*
 * Click handler for a post item's photo area that picks an action by post type. Type 1 asks the
 * post-content listener to play a video, and any other type asks it to open the photo, each with
 * the topic and post ids. Without a listener the click is ignored.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventPostListItemView;

public class PostPhotoClickListener implements OnClickListener {
    final EventPostListItemView itemView;

    public PostPhotoClickListener(EventPostListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if(EventPostListItemView.getPostContentListener(itemView) != null) {
            if(EventPostListItemView.getPostType(this.itemView) == 1) {
                EventPostListItemView.getPostContentListener(this.itemView).onPlayVideo(EventPostListItemView.getTopicId(this.itemView), EventPostListItemView.getPostId(this.itemView));
            } else {
                EventPostListItemView.getPostContentListener(this.itemView).onPhoto(EventPostListItemView.getTopicId(this.itemView), EventPostListItemView.getPostId(this.itemView));
            }
        }

    }
}
