/*
 * Click handler for a post item's like control. It passes the item's topic id and post id to the
 * bottom-bar listener's onLike, and does nothing while no bottom-bar listener is set.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.dw.btime.shopping.event.view.EventPostListItemView;

public class PostLikeClickListener implements OnClickListener {
    final EventPostListItemView itemView;

    public PostLikeClickListener(EventPostListItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View view) {
        if(EventPostListItemView.getBottomBarListener(itemView) != null) {
            (EventPostListItemView.getBottomBarListener(itemView)).onLike(EventPostListItemView.getTopicId(this.itemView), EventPostListItemView.getPostId(this.itemView));
        }

    }
}
